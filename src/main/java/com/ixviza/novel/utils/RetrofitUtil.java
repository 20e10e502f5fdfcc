/*
 * Builds the Retrofit service for the app's Api interface on top of one lazily created
 * OkHttpClient. getApiClient goes through getPostService, which on first use creates the shared
 * builder and client. The builder uses RxJava2 call adapters and Gson conversion. A new Retrofit
 * is then built with the current base URL on every call. The client adds a disk cache, persistent
 * cookies, full-body logging, an auth interceptor, and host checking limited to two hostnames.
 */
package com.ixviza.novel.utils;

import android.text.TextUtils;

import com.ixviza.novel.datas.HttpAuthInterceptor;
import com.ixviza.novel.datas.PersistentCookieStore;
import com.ixviza.novel.interfaces.Api;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {
    /**
     * Shared builder reused by every getPostService call; baseUrl and client are set on it again
     * each time.
     */
    private static Retrofit.Builder mBuilder;
    private static OkHttpClient mOkHttpClient;

    private RetrofitUtil() {
    }

    private static <T> T getPostService(Class<T> serviceClass) {
        if (mBuilder == null) {
            initBuilder(null);
        }
        // Because the base URL is reapplied here on each call, a changed ApiConstants.getBaseUrl
        // value takes effect on the next getApiClient call, while the same OkHttpClient keeps
        // being used.
        Retrofit retrofit = mBuilder.baseUrl(ApiConstants.getBaseUrl())
                .client(mOkHttpClient)
                .build();
        return retrofit.create(serviceClass);
    }

    public static Api getApiClient() {
        return getPostService(Api.class);
    }

    /**
     * With null, the client is created first so the builder is never paired with a null client; a
     * non-null builder is adopted as it is.
     */
    private static void initBuilder(Retrofit.Builder builder) {
        if (builder == null) {
            if (mOkHttpClient == null) {
                initOkHttpClient();
            }
            mBuilder = new Retrofit.Builder();
            mBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());

        } else {
            mBuilder = builder;
        }
    }

    private static void initOkHttpClient() {
        PersistentCookieStore cookieStore = new PersistentCookieStore(AppUtils.getAppContext());
        CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        // 100 * 1024 * 1024 = 104,857,600 bytes of response cache, kept in an okhttp_cache folder
        // under the app cache directory.
        Cache cache = new Cache(new File(AppUtils.getAppContext().getCacheDir(), "okhttp_cache"), 100 * 1024 * 1024);//100M
        // Connect and read time out after 10 seconds each, and up to 10 idle connections are kept
        // for 5 minutes. Logging is a network interceptor, so it sees each request as sent on the
        // wire. The auth interceptor is an application interceptor and runs once per call before
        // that.
        mOkHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES))
                .addNetworkInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        LogUtil.d("okHttp",message);
                    }
                }).setLevel(HttpLoggingInterceptor.Level.BODY))
                .addInterceptor(new HttpAuthInterceptor())
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .hostnameVerifier(new HostnameVerifier() {
                    // Accepts a host only when it matches one of the two names, ignoring case, and
                    // the platform's default verifier also accepts the session; empty or other
                    // hostnames are rejected.
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        LogUtil.d("verifyHost", hostname);
                        if (!TextUtils.isEmpty(hostname)) {
                            LogUtil.d("verifyHost", "www.reader-one.example".equalsIgnoreCase(hostname)||"www.reader-two.example".equalsIgnoreCase(hostname));
                            if ("www.reader-one.example".equalsIgnoreCase(hostname)||"www.reader-two.example".equalsIgnoreCase(hostname)) {
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                            }
                        }
                        return false;
                    }
                })
                .build();
    }
}
