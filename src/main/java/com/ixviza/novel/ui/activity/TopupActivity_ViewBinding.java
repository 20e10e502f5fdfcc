/*
 * Connects TopupActivity's three annotated fields to views found by id in the given view, or in
 * the window's decor view by default. unbind nulls them once, and a second call throws.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class TopupActivity_ViewBinding implements Unbinder {
  private TopupActivity target;

  @UiThread
  public TopupActivity_ViewBinding(TopupActivity target) {
    // The activity's decor view is searched when no other view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopupActivity_ViewBinding(TopupActivity target, View source) {
    this.target = target;

    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The field name differs from the id, which is spelled "recycleView".
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopupActivity target = this.target;
    // target is null only after an earlier unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBalance = null;
    target.tvName = null;
    target.recyclerView = null;
  }
}
