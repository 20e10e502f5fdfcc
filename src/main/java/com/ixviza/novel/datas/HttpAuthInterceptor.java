/*
 * OkHttp interceptor that copies each outgoing request and stamps it with session and device
 * headers plus an MD5 signature before passing it on. The token header is added only when a user
 * is logged in. The app version and the token are both read through the current activity from the
 * activity manager.
 */
package com.ixviza.novel.datas;

import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.LanguageUtil;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.SignUtil;
import com.ixviza.novel.utils.UserManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 认证信息拦截器
 */

public class HttpAuthInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder newBuilder = chain.request().newBuilder();

        Map<String, String> headerMap = new HashMap<>();
        if (UserManager.isLogin())
            headerMap.put("token", UserManager.getUserToken(ActivityManager.getInstance().currentActivity()));
        // One timestamp feeds both the timestamp header and the signed text, so the receiver can
        // rebuild the signature from the headers alone.
        long timestamp = System.currentTimeMillis();
        String appVersion = AppUtils.getAppVersionName(ActivityManager.getInstance().currentActivity());

        headerMap.put("timestamp", String.valueOf(timestamp));
        headerMap.put("platform", "android");
        headerMap.put("app-version", appVersion);
        headerMap.put("language", LanguageUtil.getLanguage());
        headerMap.put("area", SharedPreUtil.getString("locale_country", ""));
        StringBuilder sb = new StringBuilder();
        // The signed text has the form key:android:version:timestamp:key, with the same key
        // literal at both ends; for example, version 2.1 and timestamp 123 give
        // key:android:2.1:123:key before hashing.
        sb.append("YOUR_APP_KEY")
                .append(":")
                .append("android")
                .append(":")
                .append(appVersion)
                .append(":")
                .append(timestamp)
                .append(":")
                .append("YOUR_APP_KEY");
        headerMap.put("sign", SignUtil.makeMD5(sb.toString()));

        // 请求头
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            // header() replaces any value the caller already set under the same name.
            newBuilder.header(entry.getKey(), entry.getValue());
        }
        return chain.proceed(newBuilder.build());
    }
}
