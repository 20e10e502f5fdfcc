/*
 * Binds MsgNoticeActivity's RecyclerView by id from a root view, and clears the field in unbind.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class MsgNoticeActivity_ViewBinding implements Unbinder {
    private MsgNoticeActivity target;

    @UiThread
    public MsgNoticeActivity_ViewBinding(MsgNoticeActivity target) {
        // Uses the activity window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgNoticeActivity_ViewBinding(MsgNoticeActivity target, View source) {
        this.target = target;

        // Throws if recycle_view is missing or is not a RecyclerView.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgNoticeActivity target = this.target;
        // target is nulled on the first unbind, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleView = null;
    }
}
