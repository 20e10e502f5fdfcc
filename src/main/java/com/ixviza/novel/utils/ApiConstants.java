package com.ixviza.novel.utils;

import android.text.TextUtils;

import java.net.URI;

/**
 * The server address, in one place. Runs and tests point the app elsewhere with the Java system
 * property novel.api.url; it is read at each use.
 */
public class ApiConstants {

    private static final String BASE_URL_PROPERTY = "novel.api.url";
    private static final String DEFAULT_BASE_URL = "https://www.reader-one.example/la/api/";

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    /**
     * Turns a server image path such as "/image/a.jpg" into a full URL on the server's root.
     * Full http(s) URLs, null and empty values come back unchanged.
     */
    public static String getImgUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        URI base = URI.create(getBaseUrl());
        String root = base.getScheme() + "://" + base.getHost() + (base.getPort() == -1 ? "" : ":" + base.getPort());
        return root + (path.startsWith("/") ? path : "/" + path);
    }
}
