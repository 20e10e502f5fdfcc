/*
 * Sets up process-wide state when the app starts and routes incoming push messages.
 * attachBaseContext installs multidex before onCreate runs; onCreate then stores the shared
 * instance and starts the utility, analytics, social and ads libraries. One static PushListener,
 * kept by listenPush and cleared by unlistenPush, decides whether handlePushMessage gives a push
 * to a live screen or relaunches the app through the splash screen. The static flag starts at -1,
 * and BaseActivity reads it to send new screens to the splash screen.
 */
package com.ixviza.novel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ixviza.novel.interfaces.PushListener;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.ui.activity.SplashActivity;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.StartupUtils;
import com.umeng.analytics.MobclickAgent;

public class MyApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs; restartApp reads it.
     */
    protected static MyApplication instance;
    private static PushListener listener;
    /**
     * Nothing in this class changes it; while it stays -1, BaseActivity.onCreate redirects to the
     * splash screen.
     */
    public static int flag = -1 ;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setup below, so the static instance is set from this point
        // on.
        instance = this;
        AppUtils.init(getApplicationContext());
        FacebookSdk.setAutoInitEnabled(true);
        FacebookSdk.fullyInitialize();
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        MobclickAgent.setScenarioType(
            getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // The completion callback is empty, so startup does not wait for ads initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }

    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
        public void uncaughtException(Thread thread, Throwable ex) {
            StartupUtils.clearStartupCache();
        }
    };

    public void restartApp() {
        // NEW_TASK is needed because the application context is not an activity; the start request
        // is sent before the process is killed, so the activity comes up in a new process.
        Intent intent = new Intent(instance, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instance.startActivity(intent);
        Process.killProcess(Process.myPid());
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes from secondary dex files can be loaded by the library
        // setup there.
        MultiDex.install(this);
    }

    /**
     * 处理推送消息
     *
     * @param context
     * @param bundle
     */
    public void handlePushMessage(Context context, Bundle bundle) {

        if (bundle == null) {
            return;
        }

        // A registered listener handles the push in place. Otherwise the app is relaunched through
        // the splash screen, with the push's fields as top-level extras, where the splash reads
        // them.
        if (listener != null) {
            listener.handlePush(bundle);
        }
        else {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // Only the entries of the nested "notificationBundle" become extras, not the outer
            // bundle.
            intent.putExtras(bundle.getBundle("notificationBundle"));

            context.startActivity(intent);
        }

    }

    public static void listenPush(PushListener listener) {
        // Only the first listener is kept; later calls do nothing until unlistenPush clears it.
        if (MyApplication.listener == null) {
            MyApplication.listener = listener; //保存监听对象
        }
    }

    public static void unlistenPush() {
        listener = null;
    }

}
