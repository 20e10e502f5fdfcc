/*
 * Keeps HTTP cookies per host in memory and mirrors every change into a private SharedPreferences
 * file. The constructor rebuilds the map from the stored host lists. add, get and remove change
 * the map first, then write the cookie's encoded entry and the host's rewritten key list with
 * apply(). get also drops expired cookies while reading, so a read can write. getCookies and
 * getURIs visit every known host, the first through get and the second by building an http URI
 * from each host.
 */
package com.ixviza.novel.datas;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookie store kept in memory by host and mirrored to SharedPreferences, so cookies survive a
 * restart. Each host has a pref entry listing its cookie keys, and each cookie is stored Base64
 * encoded through SerializableHttpCookie under "cookie_" + key. OkHttp calls it from worker
 * threads, so every method is synchronized.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";
    private static final String COOKIE_NAME_PREFIX = "cookie_";

    /**
     * Host mapped to (cookie key mapped to cookie). The inner LinkedHashMaps keep insertion order,
     * which is also the order joined into each host's stored key list.
     */
    private final Map<String, Map<String, HttpCookie>> cookies = new HashMap<>();
    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(COOKIE_NAME_PREFIX) || !(entry.getValue() instanceof String)) {
                continue;
            }
            Map<String, HttpCookie> hostCookies = new LinkedHashMap<>();
            for (String key : TextUtils.split((String) entry.getValue(), ",")) {
                HttpCookie cookie = decodeCookie(cookiePrefs.getString(COOKIE_NAME_PREFIX + key, null));
                // A key whose entry is missing or fails to decode is skipped here. The stored host
                // list is not rewritten, so the key stays listed until the next write for that
                // host.
                if (cookie != null) {
                    hostCookies.put(key, cookie);
                }
            }
            cookies.put(entry.getKey(), hostCookies);
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        String host = uri.getHost();
        // The key comes from cookieKey, so a cookie with no domain gets the key "name@null".
        String key = cookieKey(cookie);
        Map<String, HttpCookie> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(host, hostCookies);
        }
        // One editor carries both the cookie entry change and the host list, so they are applied
        // together.
        SharedPreferences.Editor editor = cookiePrefs.edit();
        // A cookie that arrives already expired deletes the stored one of that name.
        if (cookie.hasExpired()) {
            hostCookies.remove(key);
            editor.remove(COOKIE_NAME_PREFIX + key);
        } else {
            hostCookies.put(key, cookie);
            editor.putString(COOKIE_NAME_PREFIX + key, encodeCookie(cookie));
        }
        // The host list is rewritten on every add, even when an expired cookie removed nothing.
        editor.putString(host, TextUtils.join(",", hostCookies.keySet()));
        editor.apply();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        Map<String, HttpCookie> hostCookies = cookies.get(uri.getHost());
        if (hostCookies == null) {
            return result;
        }
        // Each expired entry is removed with its own apply, but the host list is rewritten once
        // and only if something was dropped.
        boolean changed = false;
        Iterator<Map.Entry<String, HttpCookie>> it = hostCookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, HttpCookie> entry = it.next();
            if (entry.getValue().hasExpired()) {
                it.remove();
                cookiePrefs.edit().remove(COOKIE_NAME_PREFIX + entry.getKey()).apply();
                changed = true;
            } else {
                result.add(entry.getValue());
            }
        }
        if (changed) {
            cookiePrefs.edit().putString(uri.getHost(), TextUtils.join(",", hostCookies.keySet())).apply();
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (String host : cookies.keySet()) {
            try {
                // Going through get also purges expired cookies from memory and prefs for every
                // host. Calling the synchronized get while holding this lock works because Java
                // monitors are reentrant.
                result.addAll(get(new URI("http", host, null, null)));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<>();
        for (String host : cookies.keySet()) {
            try {
                // Only scheme and host are kept, so each URI is http with no port or path.
                result.add(new URI("http", host, null, null));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        String key = cookieKey(cookie);
        Map<String, HttpCookie> hostCookies = cookies.get(uri.getHost());
        // Returns false without writing anything when the host is unknown or the key is not stored
        // for it.
        if (hostCookies == null || hostCookies.remove(key) == null) {
            return false;
        }
        cookiePrefs.edit()
                .remove(COOKIE_NAME_PREFIX + key)
                .putString(uri.getHost(), TextUtils.join(",", hostCookies.keySet()))
                .apply();
        return true;
    }

    @Override
    public synchronized boolean removeAll() {
        cookies.clear();
        // clear() empties the whole prefs file, dropping every host list and cookie entry at once.
        cookiePrefs.edit().clear().apply();
        return true;
    }

    /**
     * Name and domain together, so cookies of the same name from two domains both stay.
     */
    private String cookieKey(HttpCookie cookie) {
        // For example, a cookie named "sid" for domain ".example.org" gets the key
        // "sid@.example.org".
        return cookie.getName() + "@" + cookie.getDomain();
    }

    private String encodeCookie(HttpCookie cookie) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(new SerializableHttpCookie(cookie));
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // NO_WRAP gives a single-line string, and decodeCookie decodes with the same flag.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    private HttpCookie decodeCookie(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            // A cast failure or corrupt bytes end in the catch, so any unreadable entry yields
            // null.
            return ((SerializableHttpCookie) ois.readObject()).getCookie();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
