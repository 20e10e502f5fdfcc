/*
 * Supplies a ConfirmCancelDialog's title, content and button texts, along with click listeners
 * built for the given dialog instance.
 */
package com.ixviza.novel.interfaces;

import android.view.View;

import com.ixviza.novel.ui.view.ConfirmCancelDialog;

public interface ConfirmCancelDialogInterface {
    String dialogTitle();
    String dialogContent();
    String confirmText();
    /**
     * Each listener factory receives the dialog instance it serves.
     */
    View.OnClickListener confirmListener(ConfirmCancelDialog dialog);
    String cancelText();
    View.OnClickListener cancelListener(ConfirmCancelDialog dialog);
}
