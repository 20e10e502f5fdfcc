/*
 * Offers a choice between two payment options in a dialog styled with PopupPushDialog, built and
 * shown by the static show method. Choosing the bank row reports 1 and the card row reports 2,
 * each to the listener passed to show, and either choice closes the dialog. The cancel icon closes
 * it without any report.
 */
package com.ixviza.novel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviza.novel.R;

public class SelectPaymentDialog extends Dialog {

    private SelectPaymentDialog.OnSelectPaymentClickListener onSelectPaymentClickListener;

    public SelectPaymentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnSelectPaymentClickListener(SelectPaymentDialog.OnSelectPaymentClickListener onSelectPaymentClickListener) {
        this.onSelectPaymentClickListener = onSelectPaymentClickListener;
    }

    /**
     * Returns the dialog already showing, so the caller can keep it to dismiss it later.
     */
    public static SelectPaymentDialog show(Context context, final OnSelectPaymentClickListener listener) {
        final SelectPaymentDialog selectPaymentDialog = new SelectPaymentDialog(context, R.style.PopupPushDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_payment, null);

        TextView tvBank = view.findViewById(R.id.tv_bank);
        tvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                listener.onSelectItem(1);
                selectPaymentDialog.dismiss();
            }
        });

        TextView tvCard = view.findViewById(R.id.tv_card);
        tvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectItem(2);
                selectPaymentDialog.dismiss();
            }
        });

        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPaymentDialog.dismiss();
            }
        });

        selectPaymentDialog.setContentView(view);
        selectPaymentDialog.show();

        return selectPaymentDialog;
    }

    public interface OnSelectPaymentClickListener {
        void onSelectItem(int pos);
    }
}
