package com.ixviza.novel.utils;

import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp conversions from the app's display metrics.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return AppUtils.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dpToPxInt(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int pxToDpInt(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The system brightness (0 to 255) as a percent, for the reader's 0 to 100 bar.
     */
    public static int getScreenBrightness() {
        int brightness = Settings.System.getInt(AppUtils.getAppContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
        return brightness * 100 / 255;
    }
}
