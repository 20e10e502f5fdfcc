/*
 * Connects CommentMoreActivity to its layout. It finds the toolbar and the recycler view by id and
 * stores them in the activity's fields, and it makes the write-review view call onViewClicked
 * through a debouncing click listener. The one-argument constructor searches from the window's
 * decor view. unbind clears those fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class CommentMoreActivity_ViewBinding implements Unbinder {
  private CommentMoreActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View tvWriteReviews;

  public CommentMoreActivity_ViewBinding(CommentMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommentMoreActivity_ViewBinding(final CommentMoreActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_write_reviews, "method 'onViewClicked'");
    tvWriteReviews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CommentMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recycleView = null;

    tvWriteReviews.setOnClickListener(null);
    tvWriteReviews = null;
  }
}
