/*
 * Connects a ReadEndActivity to its layout. The constructor finds each required view under the
 * source view, fills the activity's fields, and gives the write-review, support, no-support and
 * back views debouncing listeners that all call onViewClicked(View). unbind() clears the fields,
 * detaches those listeners, and throws if called a second time.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class ReadEndActivity_ViewBinding implements Unbinder {
  private ReadEndActivity target;

  /**
   * Kept so unbind() can remove the listeners. The support, no-support and back views have no
   * field in the activity, so these are the only references to them.
   */
  private View tvWriteReviewsView;

  private View supportView;

  private View noSupportView;

  private View ivBackView;

  public ReadEndActivity_ViewBinding(ReadEndActivity target) {
    // Searches from the window's decor view, which holds the views only once the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ReadEndActivity_ViewBinding(final ReadEndActivity target, View source) {
    this.target = target;

    View view;
    // Found untyped first because the same view is both cast into tvWriteReviews and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_write_reviews, "field 'tvWriteReviews' and method 'onViewClicked'");
    target.tvWriteReviews = Utils.castView(view, R.id.tv_write_reviews, "field 'tvWriteReviews'", TextView.class);
    tvWriteReviewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup throws IllegalStateException if the layout lacks the id or the view is not of
    // the named class.
    target.recycleLikesHeader = Utils.findRequiredViewAsType(source, R.id.recycle_likes_header, "field 'recycleLikesHeader'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
    target.rendingEndLayout = Utils.findRequiredViewAsType(source, R.id.rending_end_layout, "field 'rendingEndLayout'", LinearLayout.class);
    target.recycleReadEndHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'recycleReadEndHeaderTitle'", TextView.class);
    target.llSupportLayout = Utils.findRequiredViewAsType(source, R.id.ll_support_layout, "field 'llSupportLayout'", LinearLayout.class);
    target.tvBookVote = Utils.findRequiredViewAsType(source, R.id.tv_book_vote, "field 'tvBookVote'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_suppport, "method 'onViewClicked'");
    supportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_suppport, "method 'onViewClicked'");
    noSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before anything else, so a repeated unbind() fails the null check rather
    // than dereferencing cleared fields.
    ReadEndActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWriteReviews = null;
    target.recycleLikesHeader = null;
    target.recyclerView = null;
    target.rendingEndLayout = null;
    target.recycleReadEndHeaderTitle = null;
    target.llSupportLayout = null;
    target.tvBookVote = null;

    // Detaching the listeners drops the reference to the activity that they capture and that the
    // views hold.
    tvWriteReviewsView.setOnClickListener(null);
    tvWriteReviewsView = null;
    supportView.setOnClickListener(null);
    supportView = null;
    noSupportView.setOnClickListener(null);
    noSupportView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
