/*
 * A ProgressDialog that draws its own layout in place of the standard progress view. Every show
 * overload ends in the three-argument one, which sets cancelability and shows the dialog.
 */
package com.ixviza.novel.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.ixviza.novel.R;

public class LoadingProgressDialog extends ProgressDialog {


    /**
     * By default the back key cancels and an outside touch does not; show later replaces the
     * back-key setting.
     */
    public LoadingProgressDialog(Context context) {
        super(context,R.style.Progress_Dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs when the dialog is first shown, so this layout replaces the view that
        // ProgressDialog sets up.
        setContentView(R.layout.layout_progress_dialog);
    }

    public static LoadingProgressDialog show(Context context) {
        return show(context, context.getString(R.string.loading_text));
    }

    /**
     * Cancelability is set just before showing, overriding the constructor's default.
     */
    public static LoadingProgressDialog show(Context context, String message, boolean cancelable) {
        LoadingProgressDialog progressDlg = new LoadingProgressDialog(context);
        progressDlg.setCancelable(cancelable);
        progressDlg.show();
        return progressDlg;
    }

    public static LoadingProgressDialog show(Context context, String message) {
        return show(context, message, true);
    }
}
