/*
 * A Dialog subclass that stores an OnNetReLoadClickListener given through its setter; no view is
 * created or bound in this class.
 */
package com.ixviza.novel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class NetFailedReLoadDialog extends Dialog {

    private OnNetReLoadClickListener onNetReLoadClickListener;

    public NetFailedReLoadDialog(Context context) {
        super(context);
    }

    public NetFailedReLoadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NetFailedReLoadDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Stores the callback for a reload action.
     */
    public void setOnNetReLoadClickListener(OnNetReLoadClickListener onNetReLoadClickListener) {
        this.onNetReLoadClickListener = onNetReLoadClickListener;
    }

    /**
     * A callback with no arguments for starting a reload.
     */
    public interface OnNetReLoadClickListener {
        void onNetReLoad();
    }
}
