/*
 * Shows short messages through one shared Toast with a custom layout, colored by a status code.
 * getInstance hands out a single instance built on first use. makeText builds the Toast and its
 * view on the first call, then on every call restyles the text view through toastColor before
 * showing it.
 */
package com.ixviza.novel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviza.novel.R;

public class ToastState {
    private Toast toast;
    private TextView textView;
    private View view;
    //静态错误颜色
    public static final int RED_ERROR = 1;
    //静态强调颜色
    public static final int COLORACCENT = 2;
    //静态注意颜色
    public static final int YELLOW_WARNING = 3;
    //静态一般黑色
    public static final int BLACK_GENERAL = 4;

    /**
     * Created on first use under a lock on the class and checked again inside the lock, so two
     * first callers still get one instance.
     */
    private static ToastState instance;

    public static ToastState getInstance() {
        if (instance == null) {
            synchronized (ToastState.class) {
                if (instance == null) {
                    instance = new ToastState();
                }
            }
        }
        return instance;
    }

    public void makeText(Context context, CharSequence msg) {
        makeText(context, msg, COLORACCENT, Toast.LENGTH_SHORT);
    }

    public void makeText(Context context, CharSequence msg, int status) {
        makeText(context, msg, status, Toast.LENGTH_SHORT);
    }

    /**
     * status is one of the four constants above; length is a Toast duration such as
     * Toast.LENGTH_SHORT.
     */
    public void makeText(Context context, CharSequence msg, int status, int length) {
        // The Toast is built once, with the application context, so it outlives no screen. Later
        // calls reuse it with their own length.
        if (toast == null && view == null) {
            toast = new Toast(context.getApplicationContext());
            LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.custom_toast, null);
            toast.setView(view);
            // Centered on screen and moved 40 px down.
            toast.setGravity(Gravity.CENTER, 0, 40);
            toast.setDuration(length);
            //初始化 颜色
            toastColor(context, msg, status);
        } else {
            //更新颜色
            toastColor(context, msg, status);
            toast.setDuration(length);
        }
        toast.show();
    }

    //更新颜色
    private void toastColor(Context context, CharSequence msg, int status) {
        // Looked up once and reused, because the view stays the same after the first call.
        if (textView == null) {
            textView = view.findViewById(R.id.text_toast);
        }
        // The shape is set fresh before each recolor, so a color from an earlier status does not
        // carry over; an unknown status keeps the shape's own color.
        textView.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_toast_red));
        textView.setTextColor(Color.WHITE);
        GradientDrawable bgShape = (GradientDrawable) textView.getBackground();
        switch (status) {
            case RED_ERROR:
                bgShape.setColor(context.getResources().getColor(R.color.toast_red));
                break;
            case COLORACCENT:
                bgShape.setColor(context.getResources().getColor(R.color.colorAccent));
                break;
            case YELLOW_WARNING:
                bgShape.setColor(context.getResources().getColor(R.color.toast_yellow));
                break;
            case BLACK_GENERAL:
                bgShape.setColor(context.getResources().getColor(R.color.toast_black));
                break;
        }

        //更新 文字 内容
        textView.setText(msg);
        // Padding is set after the background, because setting a background can replace the view's
        // padding.
        textView.setPadding(80, 40, 80, 40);
    }

}
