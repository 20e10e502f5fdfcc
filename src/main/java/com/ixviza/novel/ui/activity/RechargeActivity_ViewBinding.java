/*
 * Binds RechargeActivity's list, recharge button and countdown text by id. It also routes button
 * clicks to onViewClicked through a debouncing listener, and unbind undoes all of this.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class RechargeActivity_ViewBinding implements Unbinder {
    private RechargeActivity target;

    private View tvRechargeView;

    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // Uses the window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        // A missing view throws, with a message naming the field it was meant for.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tvRecharge' and method 'onViewClicked'");
        target.tvRecharge = Utils.castView(view, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
        tvRechargeView = view;
        // DebouncingOnClickListener drops clicks that arrive right after an earlier one, so quick
        // double taps do not place two orders.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvRechargeCountDown = Utils.findRequiredViewAsType(source, R.id.tv_recharge_count_down, "field 'tvRechargeCountDown'", TextView.class);
    }

    @Override
    public void unbind() {
        RechargeActivity target = this.target;
        // Calling unbind a second time fails instead of clearing the bindings again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleView = null;
        target.tvRecharge = null;
        target.tvRechargeCountDown = null;

        // Removing the listener keeps the button from calling into the activity after unbinding.
        tvRechargeView.setOnClickListener(null);
        tvRechargeView = null;
    }
}
