/*
 * Finds the list, swipe-refresh layout and toolbar of a ReadLogActivity by id under the source
 * view and stores them in its fields; unbind() nulls them and throws if run twice.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class ReadLogActivity_ViewBinding implements Unbinder {
  private ReadLogActivity target;

  public ReadLogActivity_ViewBinding(ReadLogActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set first; a
    // missing or mistyped view makes the lookup throw IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public ReadLogActivity_ViewBinding(ReadLogActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ReadLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.refreshLayout = null;
    target.toolbar = null;
  }
}
