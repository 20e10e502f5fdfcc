/*
 * Binds the fragment's RecyclerView from the inflated layout and releases it on unbind; unbind may
 * run only once after construction, because a second call finds the target already cleared and
 * throws.
 */
package com.ixviza.novel.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class MsgSystemFragment_ViewBinding implements Unbinder {
  private MsgSystemFragment target;

  public MsgSystemFragment_ViewBinding(MsgSystemFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MsgSystemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
