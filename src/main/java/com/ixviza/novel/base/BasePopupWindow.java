package com.ixviza.novel.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup showing one layout (rootView). It takes focus, so its fields can be typed in, and
 * closes on a tap outside or on back. fullScreen false wraps the content (subclasses may set the
 * width), true fills the window.
 */
public class BasePopupWindow extends PopupWindow {

    protected View rootView;
    private OnWindowDismiss onWindowDismiss;

    public BasePopupWindow(Context context, int layoutResId, boolean fullScreen) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(layoutResId, null);
        setContentView(rootView);
        int size = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        setWidth(size);
        setHeight(size);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onWindowDismiss != null) {
                    onWindowDismiss.WindowDismiss();
                }
            }
        });
    }

    public void setOnWindowDismissListener(OnWindowDismiss onWindowDismiss) {
        this.onWindowDismiss = onWindowDismiss;
    }

    public interface OnWindowDismiss {
        void WindowDismiss();
    }
}
