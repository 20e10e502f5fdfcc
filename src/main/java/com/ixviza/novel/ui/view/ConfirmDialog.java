/*
 * Shows a one-button dialog with the default theme, a body text and a confirm button whose
 * listener the caller supplies.
 */
package com.ixviza.novel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixviza.novel.R;

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The confirm listener does not get the dialog, so dismissing is up to the caller through the
     * returned dialog. The back key and outside touches cancel it through Dialog's default
     * behaviour.
     */
    public static ConfirmDialog show(Context context, String contentText, String buttonText, View.OnClickListener confirmListener) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        View inflate = View.inflate(context, R.layout.dialog_confirm, null);
        Button confirmButton = inflate.findViewById(R.id.confirm_btn);
        TextView contentTextView = inflate.findViewById(R.id.content_text);
        confirmButton.setOnClickListener(confirmListener);
        contentTextView.setText(contentText);
        confirmButton.setText(buttonText);
        dialog.setCancelable(true);
        dialog.setContentView(inflate);
        dialog.show();
        return dialog;
    }
}
