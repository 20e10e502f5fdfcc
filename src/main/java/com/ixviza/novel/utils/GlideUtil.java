package com.ixviza.novel.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixviza.novel.R;

/**
 * Glide loads. String models go through ApiConstants.getImgUrl, since some callers pass raw
 * server paths; other models (drawable ids) load as they are.
 */
public class GlideUtil {

    public static void loadImage(Context context, Object model, ImageView imageView) {
        load(context, model, imageView, new RequestOptions());
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        load(context, url, imageView, new RequestOptions().placeholder(placeholderRes).error(placeholderRes));
    }

    /**
     * Covers and banners: centre-cropped over a plain grey placeholder.
     */
    public static void loadRectangleImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView, new RequestOptions().centerCrop()
                .placeholder(R.color.colorPrimaryDark).error(R.color.colorPrimaryDark));
    }

    /**
     * Fragments pass getActivity(), so a missing or destroyed context skips the load.
     */
    private static void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (model instanceof String) {
            model = ApiConstants.getImgUrl((String) model);
        }
        Glide.with(context).load(model).apply(options).into(imageView);
    }
}
