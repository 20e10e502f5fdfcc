/*
 * Binds ReplyActivity's view fields to their ids in the given source view and wires two click
 * targets, ed_reply and ll_praise_layout, to onViewClicked. The one-argument constructor uses the
 * activity's decor view as the source. Both click views are kept in fields so that unbind can
 * detach their listeners. unbind also nulls every bound field, and a second call throws.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  private View view7f0900b7;

  private View view7f090127;

  public ReplyActivity_ViewBinding(ReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReplyActivity_ViewBinding(final ReplyActivity target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUsername'", TextView.class);
    target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
    target.tvPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.bookImg = Utils.findRequiredViewAsType(source, R.id.book_img, "field 'bookImg'", ImageView.class);
    target.bookTitle = Utils.findRequiredViewAsType(source, R.id.book_title, "field 'bookTitle'", TextView.class);
    target.bookAuthor = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'bookAuthor'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    // ed_reply both fills edReply and receives clicks, so it is found once as a plain View and
    // then cast to EditText.
    View view;
    view = Utils.findRequiredView(source, R.id.ed_reply, "field 'edReply' and method 'onViewClicked'");
    target.edReply = Utils.castView(view, R.id.ed_reply, "field 'edReply'", EditText.class);
    view7f0900b7 = view;
    // The tapped view is passed through as p0, and onViewClicked switches on its id;
    // DebouncingOnClickListener drops a repeat tap that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The praise layout has no field; it is looked up only to receive clicks.
    view = Utils.findRequiredView(source, R.id.ll_praise_layout, "method 'onViewClicked'");
    view7f090127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReplyActivity target = this.target;
    // A second unbind throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvUsername = null;
    target.ivPraise = null;
    target.tvPraise = null;
    target.tvContent = null;
    target.bookImg = null;
    target.bookTitle = null;
    target.bookAuthor = null;
    target.tvDate = null;
    target.recycleView = null;
    target.edReply = null;

    // Clearing the listeners removes the views' references to the activity through these click
    // handlers.
    view7f0900b7.setOnClickListener(null);
    view7f0900b7 = null;
    view7f090127.setOnClickListener(null);
    view7f090127 = null;
  }
}
