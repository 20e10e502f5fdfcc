package com.ixviza.novel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixviza.novel.ui.activity.BookDetailActivity;
import com.ixviza.novel.ui.activity.LoginActivity;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.ui.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The app's own activity stack, newest on top. Activities push themselves on create and pop on
 * destroy. OkHttp threads read the top, so every access is synchronized.
 */
public class ActivityManager {

    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public synchronized void push(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * Removes the activity and finishes it. A null or already removed activity is only finished
     * if still running, so onDestroy can call this again safely.
     */
    public void popActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (this) {
            activityStack.remove(activity);
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * The activity just below the top, or null.
     */
    public synchronized Activity upActivity() {
        int size = activityStack.size();
        return size < 2 ? null : activityStack.get(size - 2);
    }

    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public synchronized int currentActivitySize() {
        return activityStack.size();
    }

    public void exitApp() {
        for (Activity activity : takeAll(null)) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity except the one on top.
     */
    public void popLastAllActivity() {
        for (Activity activity : takeAll(currentActivity())) {
            activity.finish();
        }
    }

    public void removeMainActivity() {
        List<Activity> mains = new ArrayList<>();
        synchronized (this) {
            for (Activity activity : activityStack) {
                if (activity instanceof MainActivity) {
                    mains.add(activity);
                }
            }
            activityStack.removeAll(mains);
        }
        for (Activity activity : mains) {
            activity.finish();
        }
    }

    public void toMainActivity() {
        Intent intent = new Intent(AppUtils.getAppContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Restarts through the splash after the process was recreated: the splash is started and the
     * stale activities are finished.
     */
    public void toSplashActivity() {
        Intent intent = new Intent(AppUtils.getAppContext(), SplashActivity.class);
        startActivity(intent);
        exitApp();
    }

    public void startLoginActivity() {
        startActivity(new Intent(AppUtils.getAppContext(), LoginActivity.class));
    }

    public void toBookDetailActivity(int bookId) {
        Intent intent = new Intent(AppUtils.getAppContext(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /**
     * With appLinkJump the detail page opens the reader at linkCid.
     */
    public void toBookDetailActivity(int bookId, int linkCid, boolean appLinkJump) {
        Intent intent = new Intent(AppUtils.getAppContext(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("linkCid", linkCid);
        intent.putExtra("appLinkJump", appLinkJump);
        startActivity(intent);
    }

    public void toWebBrowser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Starts the intent from the top activity, then finishes that activity when asked.
     */
    public void startNextActivity(Intent intent, boolean finishCurrent) {
        Activity current = currentActivity();
        startActivity(intent);
        if (finishCurrent) {
            popActivity(current);
        }
    }

    public void startNextActivity(Class<?> cls, boolean finishCurrent) {
        startNextActivity(new Intent(AppUtils.getAppContext(), cls), finishCurrent);
    }

    public boolean isAppOnForeground(Context context) {
        android.app.ActivityManager am =
                (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (android.app.ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.processName.equals(packageName)) {
                return process.importance
                        == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Starts from the top activity, or from the application context in a new task when none is
     * open.
     */
    private void startActivity(Intent intent) {
        Activity current = currentActivity();
        if (current != null) {
            current.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getAppContext().startActivity(intent);
        }
    }

    /**
     * Empties the stack except keep (may be null) and returns the removed activities.
     */
    private synchronized List<Activity> takeAll(Activity keep) {
        List<Activity> removed = new ArrayList<>(activityStack);
        activityStack.clear();
        if (keep != null) {
            removed.remove(keep);
            activityStack.add(keep);
        }
        return removed;
    }
}
