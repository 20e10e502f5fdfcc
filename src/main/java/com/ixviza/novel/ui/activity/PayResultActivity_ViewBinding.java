/*
 * Binds PayResultActivity's text, button and image by id, and routes button clicks to
 * onViewClicked. unbind clears the three fields and removes the click listener.
 */
package com.ixviza.novel.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixviza.novel.R;

public class PayResultActivity_ViewBinding implements Unbinder {
    private PayResultActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View backBtnClickView;

    @UiThread
    public PayResultActivity_ViewBinding(PayResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
        this.target = target;

        target.resultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'resultText'", TextView.class);
        // The button is looked up once. That view is then cast for the field and also given the
        // listener.
        View viewBiewById = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
        target.backBtn = Utils.castView(viewBiewById, R.id.back_btn, "field 'backBtn'", Button.class);
        backBtnClickView = viewBiewById;
        // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not
        // call onViewClicked twice.
        viewBiewById.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Throws if iv_result is missing or is not an ImageView.
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayResultActivity target = this.target;
        // target is nulled on the first unbind, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.resultText = null;
        target.backBtn = null;
        target.ivResult = null;

        // Removing the listener drops its reference to target along with the view reference.
        backBtnClickView.setOnClickListener(null);
        backBtnClickView = null;
    }
}
