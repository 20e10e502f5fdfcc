/*
 * Connects FAndQActivity to its layout. It finds the recycler view by id and stores it in the
 * activity, and it makes the feedback view call onViewClicked through a debouncing click listener.
 * The one-argument constructor uses the window's decor view as the root. unbind clears the field
 * and the listener, and a second call throws IllegalStateException.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class FAndQActivity_ViewBinding implements Unbinder {
  private FAndQActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View tvFeedback;

  public FAndQActivity_ViewBinding(FAndQActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FAndQActivity_ViewBinding(final FAndQActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    tvFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FAndQActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;

    tvFeedback.setOnClickListener(null);
    tvFeedback = null;
  }
}
