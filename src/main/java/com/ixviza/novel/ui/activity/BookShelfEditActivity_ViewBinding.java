/*
 * Connects BookShelfEditActivity's grid and delete-button fields to views in its layout and routes
 * delete clicks to onViewClicked; unbind undoes this once.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class BookShelfEditActivity_ViewBinding implements Unbinder {
  private BookShelfEditActivity target;

  private View tvDeleteMybookView;

  public BookShelfEditActivity_ViewBinding(BookShelfEditActivity target) {
    // Looks views up in the activity window's decor view, so the layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BookShelfEditActivity_ViewBinding(final BookShelfEditActivity target, View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    // The description names both the field and the click method, so a missing view fails with one
    // message covering both uses.
    view = Utils.findRequiredView(source, R.id.tv_delete_mybook, "field 'tvDeleteMybook' and method 'onViewClicked'");
    target.tvDeleteMybook = Utils.castView(view, R.id.tv_delete_mybook, "field 'tvDeleteMybook'", TextView.class);
    tvDeleteMybookView = view;
    // ButterKnife's debouncing listener drops taps that arrive in quick succession before
    // forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookShelfEditActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.tvDeleteMybook = null;

    // The click listener is removed so the button no longer holds the activity.
    tvDeleteMybookView.setOnClickListener(null);
    tvDeleteMybookView = null;
  }
}
