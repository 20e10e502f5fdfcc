/*
 * Gives the installed version name by passing to AppUtils, which also accepts a null context.
 */
package com.ixviza.novel.utils;

import android.content.Context;

public class ApkVersionCodeUtils {

    /**
     * The installed versionName, e.g. "1.4.4".
     */
    public static String getVerName(Context context) {
        return AppUtils.getAppVersionName(context);
    }
}
