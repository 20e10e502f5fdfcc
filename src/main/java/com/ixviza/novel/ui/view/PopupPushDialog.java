/*
 * Shows a pop-up image loaded with Glide from ApiConstants.getImgUrl(popupPush.img) and sends a
 * tap on the image to a place chosen by popupPush.type. Type 1 opens the book detail for bid, type
 * 2 opens popupPush.url in a browser, and type 3 starts the top-up screen. The close icon
 * dismisses the dialog.
 */
package com.ixviza.novel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.PopupPush;
import com.ixviza.novel.ui.activity.TopupActivity;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.ApiConstants;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 推送图片弹窗
 */
public class PopupPushDialog extends Dialog {

    public PopupPushDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static PopupPushDialog show(Context context, final PopupPush popupPush) {

        final PopupPushDialog dialog = new PopupPushDialog(context, R.style.PopupPushDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_popup_push, null);
        ImageView imageCancel = view.findViewById(R.id.imageCancel);
        RoundedImageView tvImg = view.findViewById(R.id.tv_book_img);

        // Glide.with(context) ties the image request to that context's lifecycle, and the image is
        // set on tvImg once loading finishes.
        Glide.with(context).load(ApiConstants.getImgUrl(popupPush.img)).into(tvImg);

        tvImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1 and 3 dismiss after navigating, but type 2 leaves the dialog open. Type
                // 2 with a null url, and any other type, do nothing.
                if (popupPush.type == 1) {
                    ActivityManager.getInstance().toBookDetailActivity(popupPush.bid);
                    dialog.dismiss();
                } else if (popupPush.type == 2) {
                    if (popupPush.url != null) {
                        ActivityManager.getInstance().toWebBrowser(popupPush.url);
                    }
                } else if (popupPush.type == 3) {
                    TopupActivity.start(context);
                    dialog.dismiss();
                }
            }
        });

        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // No cancel settings are changed, so Dialog's defaults let the back key and outside
        // touches close it.
        dialog.setContentView(view);
        dialog.show();
        return dialog;

    }
}
