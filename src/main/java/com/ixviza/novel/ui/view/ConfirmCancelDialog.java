/*
 * Shows a two-button confirm and cancel dialog whose title, body, button texts and click handlers
 * all come from a ConfirmCancelDialogInterface, which is given the dialog so its listeners can
 * dismiss it.
 */
package com.ixviza.novel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixviza.novel.R;
import com.ixviza.novel.interfaces.ConfirmCancelDialogInterface;

public class ConfirmCancelDialog extends Dialog {
    public ConfirmCancelDialog(Context context) {
        super(context);
    }

    public ConfirmCancelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmCancelDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The confirm listener from ccdi is used as given and does not dismiss the dialog by itself.
     */
    public static ConfirmCancelDialog show(Context context, ConfirmCancelDialogInterface ccdi) {
        final ConfirmCancelDialog dialog = new ConfirmCancelDialog(context, R.style.ConfirmCancelDialogStyle);
        View inflate = View.inflate(context, R.layout.dialog_confirm_cancel, null);
        TextView btn_confirm = inflate.findViewById(R.id.confirm_btn);
        TextView btn_cancel = inflate.findViewById(R.id.cancel_btn);
        TextView tv_content = inflate.findViewById(R.id.content_text);
        TextView tvTitle = inflate.findViewById(R.id.title);
        btn_confirm.setOnClickListener(ccdi.confirmListener(dialog));
        // cancelListener is called twice when it returns non-null, so an implementation should
        // return the same kind of listener each time. A null return falls back to a handler that
        // only dismisses.
        if (ccdi.cancelListener(dialog) == null) {
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else {
            btn_cancel.setOnClickListener(ccdi.cancelListener(dialog));
        }
        tv_content.setText(ccdi.dialogContent());
        btn_confirm.setText(ccdi.confirmText());
        btn_cancel.setText(ccdi.cancelText());
        tvTitle.setText(ccdi.dialogTitle());
        // The back key still cancels, but a touch outside the dialog does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        dialog.show();
        return dialog;
    }
}
