package com.ixviza.novel.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a URL.
 */
public class UrlUtil {

    public static class UrlEntity {
        /**
         * null when the URL has no query.
         */
        public Map<String, String> params;
    }

    /**
     * "https://host/path?bookId=3&lang=en" gives params {bookId=3, lang=en}. A null or empty URL
     * gives null.
     */
    public static UrlEntity parse(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        UrlEntity entity = new UrlEntity();
        String[] parts = url.trim().split("\\?", 2);
        if (parts.length == 1 || TextUtils.isEmpty(parts[1])) {
            return entity;
        }
        entity.params = new HashMap<>();
        for (String pair : parts[1].split("&")) {
            String[] kv = pair.split("=", 2);
            if (!TextUtils.isEmpty(kv[0])) {
                entity.params.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return entity;
    }
}
