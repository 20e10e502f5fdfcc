package com.ixviza.novel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixviza.novel.datas.model.User;

/**
 * The signed-in user, kept in memory and stored as Gson JSON under one SharedPreUtil key. Logged
 * in means the stored token is not empty.
 */
public class UserManager {

    private static final String USER_KEY = "user_info";

    private static User user;

    public static synchronized void init(Context context) {
        user = new Gson().fromJson(SharedPreUtil.getString(USER_KEY), User.class);
    }

    public static synchronized void login(Context context, User loginUser) {
        save(loginUser);
    }

    /**
     * Stores the given user, whose token is empty, so isLogin turns false. No navigation here.
     */
    public static synchronized void logout(Context context, User emptyUser) {
        save(emptyUser);
    }

    public static synchronized boolean isLogin() {
        User current = getUser();
        return current != null && !TextUtils.isEmpty(current.token);
    }

    public static synchronized String getUserToken(Context context) {
        User current = getUser();
        return current == null ? "" : current.token;
    }

    private static void save(User newUser) {
        user = newUser;
        SharedPreUtil.putString(USER_KEY, new Gson().toJson(newUser));
    }

    /**
     * Loads the stored user on first use, in case init has not run yet.
     */
    private static User getUser() {
        if (user == null) {
            init(null);
        }
        return user;
    }
}
