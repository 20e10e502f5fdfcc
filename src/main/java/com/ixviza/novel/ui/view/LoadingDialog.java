/*
 * Shows a spinner dialog with a transparent background and an optional message. The constructor
 * sets the content view and finds the message view, and the show overloads chain into the
 * three-argument one, which sets the text and cancelability and then shows the dialog.
 */
package com.ixviza.novel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixviza.novel.R;

public class LoadingDialog extends Dialog {

    private TextView mMessage;
    private ProgressBar progressBar;

    /**
     * Content and view lookups happen here, so setMessage can run before show. The
     * setCancelable(false) in initDialog is replaced by the value given to show.
     */
    private LoadingDialog(Context context) {
        super(context, R.style.ProgressDialogStyle);
        initDialog(context);
    }

    /**
     * Uses the loading_text resource and, through the two-argument overload, is cancelable.
     */
    public static LoadingDialog show(Context context) {
        return show(context, context.getString(R.string.loading_text));
    }

    public static LoadingDialog show(Context context, String message, boolean cancelable) {
        LoadingDialog progressDlg = new LoadingDialog(context);
        // A null or empty message keeps the text the layout provides.
        if (!TextUtils.isEmpty(message)) {
            progressDlg.setMessage(message);
        }
        progressDlg.setCancelable(cancelable);
        progressDlg.show();
        return progressDlg;
    }

    public static LoadingDialog show(Context context, String message) {
        return show(context, message, true);
    }

    private void initDialog(Context context) {
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        mMessage = findViewById(R.id.tv_message);
        progressBar = findViewById(R.id.loading_progress);
        Window dialogWindow = getWindow();
        // The transparent window background leaves only the layout's own drawing visible.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
    }


    public void setMessage(String message) {
        mMessage.setText(message);
    }
}
