/*
 * Shows one confirm/cancel dialog at a time, holding it in a static field. Each new call dismisses
 * the dialog already showing. The confirm button closes the dialog and runs the action picked by
 * the type constant passed to showDialog.
 */
package com.ixviza.novel.utils;

import android.content.Context;
import android.view.View;

import com.ixviza.novel.R;
import com.ixviza.novel.interfaces.ConfirmCancelDialogInterface;
import com.ixviza.novel.ui.activity.SettingActivity;
import com.ixviza.novel.ui.view.ConfirmCancelDialog;

public class DialogUtils {

    /**
     * Shared across calls so that showDialog can dismiss the earlier dialog. It keeps a reference
     * to the latest dialog until the next call replaces it.
     */
    private static ConfirmCancelDialog confirmCancelDialog;

    public static final int SIGN_OUT = 1;//退出登录
    public static final int NO_READBOOK_FOR_LANG = 2;//更换语言，根据语言没有书籍

    public static void showDialog(int type,Context context,String confirm,String content) {
        if (confirmCancelDialog != null) {
            confirmCancelDialog.dismiss();
        }
        confirmCancelDialog = ConfirmCancelDialog.show(context, new ConfirmCancelDialogInterface() {
            @Override
            public String confirmText() {
                return confirm;
            }

            @Override
            public String cancelText() {
                return context.getString(R.string.cancel);
            }

            @Override
            public String dialogTitle() {
                return context.getString(R.string.tips);
            }

            @Override
            public String dialogContent() {
                return content;
            }

            @Override
            public View.OnClickListener confirmListener(final ConfirmCancelDialog dialog) {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismisses through the static field, which points to the most recently
                        // shown dialog rather than the dialog parameter.
                        confirmCancelDialog.dismiss();
                        implementLogic(type,context);
                    }
                };
            }

            @Override
            public View.OnClickListener cancelListener(ConfirmCancelDialog dialog) {
                // No cancel listener is supplied, so the type's action runs only when the user
                // confirms.
                return null;
            }
        });

    }

    /**
     * NO_READBOOK_FOR_LANG opens SettingActivity. SIGN_OUT and any other value do nothing.
     */
    private static void implementLogic(int type,Context context){
        switch (type){
            case NO_READBOOK_FOR_LANG:
                SettingActivity.start(context);
                break;
            case SIGN_OUT:
                break;
        }
    }
}
