/*
 * Shows short toasts from text or from a string resource, and skips a null context.
 */
package com.ixviza.novel.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; null or empty text shows nothing.
 */
public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId) {
        if (context == null) {
            return;
        }
        // Goes through the text overload, so a resource whose text is empty also shows nothing.
        showMessage(context, context.getString(resId));
    }
}
