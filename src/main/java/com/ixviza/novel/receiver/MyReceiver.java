/*
 * Handles taps on push notifications. It reacts only to the "click_action" broadcast and pulls out
 * the "extra_bundle" extra. It then scans the running tasks and hands the bundle to
 * MyApplication.handlePushMessage on the first match. A task matches when the app's own task is
 * running, or when the shared foreground check reports the app is not in front. If no task
 * matches, the tap has no effect.
 */
package com.ixviza.novel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.ixviza.novel.MyApplication;
import com.ixviza.novel.utils.LogUtil;

import java.util.List;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Null intents or actions return early, so the equals call below cannot throw.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (intent.getAction().equals("click_action")) {
            Bundle bundle = intent.getBundleExtra("extra_bundle");
            openNotification(context, bundle);
        }
    }


    private void openNotification(Context context, Bundle bundle) {
        LogUtil.d("MyReceiver>>","into");
        String packName = context.getPackageName();
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> runningTasks = null;
        if (am != null) {
            //获取当前所有运行的任务
            runningTasks = am.getRunningTasks(100);
        }
        if (runningTasks != null) {
            //通过循环判断通知消息所属app是否在运行
            for (android.app.ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                // True when the shared foreground check reports the app is not in front; it is
                // evaluated again on every loop pass.
                boolean appInBackground = !com.ixviza.novel.utils.ActivityManager
                        .getInstance().isAppOnForeground(FacebookSdk.getApplicationContext());
                // && binds tighter than ||, so this matches when both the top and the base
                // activity belong to this package, or whenever appInBackground is true, whatever
                // task is being inspected.
                if (runningTaskInfo.topActivity.getPackageName().equals(packName) && runningTaskInfo.baseActivity.getPackageName().equals(packName) || appInBackground) {
                    LogUtil.d("MyReceiver>>","app running");
                    //app正在运行
                    Context appContext = context.getApplicationContext();
                    if (appContext instanceof MyApplication) {
                        ((MyApplication) appContext).handlePushMessage(context, bundle);
                    }
                    // Returns after the first match, so the push is handled once even if several
                    // tasks qualify.
                    return;
                }
            }
        }
    }


}
