/*
 * Launch screen that records any App Link target, waits two seconds and then opens MainActivity.
 * For returning users it may first show a server-provided splash promotion with a five-second
 * countdown. The "AppLinks" preference is cleared on each launch, then set from the inbound intent
 * and, when it arrives, from deferred App Link data. The two-second timer navigates unless a
 * promotion has been shown; in that case the countdown or the skip button calls enterApp.
 * Subscriptions live in compositeDisposable and are cleared in onDestroy, and the activity
 * registers itself with ActivityManager on create and removes itself on destroy.
 */
package com.ixviza.novel.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import bolts.AppLinks;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.applinks.AppLinkData;
import com.ixviza.novel.MyApplication;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseFragment;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.SplashPush;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.GlideUtil;
import com.ixviza.novel.utils.LanguageUtil;
import com.ixviza.novel.utils.LogUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.UserManager;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {

    private boolean flag = true;
    @BindView(R.id.iv_splash_img)
    public ImageView ivSplashImg;
    @BindView(R.id.tv_skip_jump)
    TextView tvSkipJump;

    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    private BaseFragment baseFragment;
    protected CompositeDisposable compositeDisposable;

    long firstTime;

    /**
     * Promotion on screen, taken from the last element of the splash list and read when the image
     * is tapped.
     */
    private SplashPush mSplashPushData;
    /**
     * Set once a promotion is shown; it makes the two-second timer stand down and enables taps on
     * the image.
     */
    private boolean splashPush = false;

    protected Unbinder unbinder;

    /**
     * Read when the activity is constructed; it is true when the key has never been stored.
     */
    boolean firstOpenApp = SharedPreUtil.getBoolean("first_open_app",true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created before init and initData, because initData already adds a timer and a request to
        // it.
        compositeDisposable = new CompositeDisposable();
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        init(savedInstanceState);
        initData();

        ActivityManager.getInstance().push(this);

        //Read the App Link target URL from the inbound intent and store it in SharedPreUtil
        Intent intent = getIntent();
        LogUtil.i("Activity>>","App Link Target URL: " + intent.getData());

        // Cleared first so that a link from a previous launch does not survive a launch without
        // one.
        SharedPreUtil.putString("AppLinks","");

        // Resolves the App Link target carried by the intent; the result is null when the intent
        // carries none.
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, intent);
        if (targetUrl != null) {
            SharedPreUtil.putString("AppLinks",targetUrl.toString());
            LogUtil.i("Activity>>","App Link Target URL: " + targetUrl.toString());
        }

        // The deferred lookup answers in a callback, and a non-null target URI there overwrites
        // whatever was stored from the inbound intent.
        AppLinkData.fetchDeferredAppLinkData(
                this,
                getResources().getString(R.string.facebook_app_id),
                appLinkData -> {
                    LogUtil.d("appLinkData>>",String.valueOf(appLinkData));
                    //process App Link data
                    if (appLinkData != null){
                        if (appLinkData.getTargetUri() != null){
                            SharedPreUtil.putString("AppLinks",appLinkData.getTargetUri().toString());
                        }
                        LogUtil.d("appLinkData>>",String.valueOf(appLinkData.getTargetUri()));
                    }
                }
        );

        // A launcher start into a task that already has other activities below finishes the
        // splash, so the existing task is shown instead.
        if (!isTaskRoot()) {

            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)){
                finish();
            }
        }
    }

    /**
     * Returning users also request a promotion; every launch starts the two-second timer, which a
     * shown promotion overrides.
     */
    private void initData() {
        if (!firstOpenApp){
            initSplashData();
        }
        intoState();
    }

    protected int getLayoutResId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }


    protected void init(Bundle savedInstanceState) {
        // Resets the shared MyApplication.flag to 0 and initializes UserManager before any data is
        // loaded.
        MyApplication.flag = 0;
        UserManager.init(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void intoState() {

        // Fires once, after two seconds, on the main thread.
        compositeDisposable.add(Flowable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // A promotion is on screen, so the countdown or the skip button handles
                    // navigation.
                    if (splashPush){
                        return;
                    }

                    // A first launch saves the system's preferred language and opens MainActivity
                    // without the launch extras; later launches keep the stored language and go
                    // through enterApp.
                    if (firstOpenApp){
                        LanguageUtil.putLanguage(LanguageUtil.getSystemPreferredLanguage());
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ActivityManager.getInstance().startNextActivity(intent, true);
                    }else {
                        LanguageUtil.putLanguage(LanguageUtil.getLanguage());
                        enterApp();
                    }

                }));
    }

    /**
     * Copies the page, bookId and url launch extras as strings into a bundle nested as
     * notificationBundle inside extra_bundle. For example, extras page and bookId=12 reach
     * MainActivity as extra_bundle, then notificationBundle holding those two strings.
     */
    private void enterApp() {
        Intent intent = new Intent();
        Bundle extraBundle = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null){
            Bundle notificationBundle = new Bundle();
            for (String key : getIntent().getExtras().keySet()) {
                LogUtil.d("getExtras>>",key);
                if (key.equals("page")){
                    if (getIntent().getExtras().get("page") != null){
                        notificationBundle.putString("page",getIntent().getExtras().get("page").toString());
                    }
                }
                if (key.equals("bookId")){
                    notificationBundle.putString("bookId",getIntent().getExtras().get("bookId").toString());
                }

                if (key.equals("url")){
                    notificationBundle.putString("url",getIntent().getExtras().get("url").toString());
                }

                // Put again for every key, so the nested bundle is attached whenever the intent
                // has any extras, even if none of the three keys are present.
                extraBundle.putBundle("notificationBundle",notificationBundle);
                intent.putExtra("extra_bundle", extraBundle);
            }
        }
        intent.setClass(this, MainActivity.class);
        ActivityManager.getInstance().startNextActivity(intent, true);
    }

    /**
     * Fetches the splash promotion list. A null or empty list hides the skip button and leaves
     * navigation to the two-second timer.
     */
    private void initSplashData() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getSplash()
                .compose(new SimpleTransFormer<>(ArrayList.class))
                .subscribeWith(new DisposableWrapper<List<SplashPush>>() {
                    @Override
                    public void onNext(List<SplashPush> data) {
                        if (data != null && data.size()>0){
                            tvSkipJump.setVisibility(View.VISIBLE);
                            showSplashPush(data);
                            countDownSplashPush();
                        }else {
                            tvSkipJump.setVisibility(View.GONE);
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }

    private void countDownSplashPush() {
        // Emits 0 to 5, one per second starting immediately, mapped to 5 down to 0, so the label
        // reads "5s >" down to "0s >". Completion follows the sixth value, about five seconds in.
        compositeDisposable.add(Flowable.intervalRange(0, 6, 0, 1, TimeUnit.SECONDS)
                .map(aLong -> 5 - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    LogUtil.d("aLong",aLong);
                    tvSkipJump.setText(aLong.intValue()+"s >");
                })
                .doOnComplete(() -> {
                    // Opens MainActivity with the launch extras, as the timer does.
                    enterApp();
                })
                .subscribe());
    }

    private void showSplashPush(List<SplashPush> data) {
        // Only the last element of the list is used; if it is null, splashPush stays false and no
        // image loads.
        if (data.get(data.size()-1) != null){
            mSplashPushData = data.get(data.size()-1);
            splashPush = true;
            GlideUtil.loadRectangleImage(SplashActivity.this,mSplashPushData.img,ivSplashImg);
        }

    }

    @OnClick({R.id.iv_splash_img, R.id.tv_skip_jump})
    public void onClickView(View view){
        switch (view.getId()){
            case R.id.iv_splash_img:
                // Image taps do nothing until a promotion is shown.
                if (!splashPush){
                    return;
                }
                if (mSplashPushData != null){
                    if (mSplashPushData.type == 1){//1 is book info ,2 is plug-in browser . 3 is topup
                        ActivityManager.getInstance().toBookDetailActivity(mSplashPushData.bid);
                    }else if (mSplashPushData.type == 2){
                        // A type 2 promotion without a url does nothing.
                        if (mSplashPushData.url != null){
                            ActivityManager.getInstance().toWebBrowser(mSplashPushData.url);
                        }
                    }else if (mSplashPushData.type == 3){
                        TopupActivity.start(this);
                    }
                }

                break;
            case R.id.tv_skip_jump:
                // Skip navigates at once; the countdown subscription stays active until onDestroy
                // clears it.
                enterApp();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing compositeDisposable disposes any pending timer or request so nothing fires
        // after destroy, and popActivity removes the entry pushed in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
        }
        compositeDisposable.clear();
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }
}
