/*
 * Holds the application context and a main-looper Handler, both set by init. Until init has run,
 * getAppContext returns null and both post methods throw.
 */
package com.ixviza.novel.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Application-wide context, version and main-thread helpers. init runs first in
 * MyApplication.onCreate.
 */
public class AppUtils {

    private static Context appContext;
    private static Handler handler;

    public static void init(Context context) {
        // Only the application context is stored, so the static field never holds an activity.
        appContext = context.getApplicationContext();
        // The Handler is bound to the main looper, so runnables posted from any thread run on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * A null context (no activity on screen) falls back to the application context.
     */
    public static String getAppVersionName(Context context) {
        Context cxt = context == null ? appContext : context;
        try {
            return cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the result is "" instead of an exception.
            return "";
        }
    }

    public static String getAppPackageName(Context context) {
        return (context == null ? appContext : context).getPackageName();
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
