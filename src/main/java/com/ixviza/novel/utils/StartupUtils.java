/*
 * Caches startup home data as Gson JSON in preferences, together with the time it was saved, and
 * reports whether that cache is more than one hour old. setStartupCache writes both keys.
 * clearStartupCache blanks the JSON and zeroes the time, so check then returns true. getData
 * parses whatever JSON is stored.
 */
package com.ixviza.novel.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixviza.novel.datas.model.StartupHomeData;

import java.lang.reflect.Type;

public class StartupUtils {

    private static String STARTUP_PREF_KEY = "lanovel.startup";
    private static String STARTUP_PREF_TIME_KEY = "lanovel.startup.time";

    public static boolean check() {
        return isCheckRequired();
    }

    private static boolean isCheckRequired() {
        long lastTime = SharedPreUtil.getLong(STARTUP_PREF_TIME_KEY, 0);
        long now = System.currentTimeMillis();
        // 60 * 60 * 1000 = 3,600,000 ms; with the time still 0 after a clear or on first run, the
        // difference is the full epoch time, so the check is required.
        return now - lastTime > 60 * 60 * 1000;
    }

    public static void setStartupCache(StartupHomeData data) {
        SharedPreUtil.putString(STARTUP_PREF_KEY, new Gson().toJson(data));
        SharedPreUtil.putLong(STARTUP_PREF_TIME_KEY, System.currentTimeMillis());
    }

    public static void clearStartupCache() {
        SharedPreUtil.putString(STARTUP_PREF_KEY, "");
        SharedPreUtil.putLong(STARTUP_PREF_TIME_KEY, 0L);
    }

    public static StartupHomeData getData() {
        String startupDataJson = SharedPreUtil.getString(STARTUP_PREF_KEY);
        Type payloadType = new TypeToken<StartupHomeData>() {
        }.getType();
        // After a clear the stored string is empty, and Gson returns null for empty input, so
        // callers get null instead of data.
        return new Gson().fromJson(startupDataJson, payloadType);
    }

    public static String getAdid() {
        return "ca-app-pub-0000000000000000/0000000000";
    }
}
