/*
 * Base for the app's screens. onCreate fixes portrait mode and a translucent status bar, inflates
 * the subclass layout, binds views, pushes the activity onto ActivityManager's stack, sets up an
 * optional toolbar, then calls init and then initData. Each activity also offers itself as the
 * push listener; handlePush opens a web page, book detail or reader by the push's "page" value,
 * and fcmPush does the same for a detail page passed in the launch intent's extras. Back presses
 * go first to the selected fragment, then the fragment back stack, then the activity stack, and
 * the last activity needs a second press within two seconds to exit.
 */
package com.ixviza.novel.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixviza.novel.MyApplication;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.interfaces.BackHandledInterface;
import com.ixviza.novel.interfaces.PushListener;
import com.ixviza.novel.ui.activity.BookDetailActivity;
import com.ixviza.novel.ui.activity.ReadActivity;
import com.ixviza.novel.ui.activity.WebViewActivity;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.CheckNull;
import com.ixviza.novel.utils.FragmentUtil;
import com.ixviza.novel.utils.LanguageUtil;
import com.ixviza.novel.utils.LogUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * description ： 基类Activity
 */

public abstract class BaseActivity extends AppCompatActivity
    implements EasyPermissions.PermissionCallbacks, BackHandledInterface, PushListener {
    /**
     * Set through setSelectedFragment, which BaseFragment.onStart calls, so the fragment started
     * most recently gets the first chance at back presses.
     */
    private BaseFragment baseFragment;

    protected Unbinder unbinder;

    protected Toolbar toolbar;

    private View refreshView;

    /**
     * Holds request subscriptions such as the one in getBookDetail; cleared in onDestroy so
     * results do not reach a destroyed activity.
     */
    protected CompositeDisposable compositeDisposable;

    final RxPermissions rxPermissions;

    public BaseActivity() {
        // Built in the constructor, so it exists before onCreate and subclasses can use it there.
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration only takes effect if no listener is held yet, so the first activity that
        // registers receives pushes until unlistenPush.
        MyApplication.listenPush(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        compositeDisposable = new CompositeDisposable();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        ActivityManager.getInstance().push(this);
        // The redirect does not stop the rest of setup; this activity still finishes creating.
        if (MyApplication.flag == -1){
            ActivityManager.getInstance().toSplashActivity();

        }

        // The toolbar is optional; a layout without this id leaves toolbar null, and
        // updatePagerTitle then does nothing.
        toolbar = findViewById(getToolBarId());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setTitle(getPagerTitle());
        }
        // Runs after setContentView and binding, so init and initData can use bound views.
        init(savedInstanceState);
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, using the extras of the intent that started this activity; a
        // handled push page is removed from them.
        fcmPush();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
        MyApplication.listenPush(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected abstract @LayoutRes
    int getLayoutResId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initData();

    protected int getMenu() {
        // return a menu resource id to inflate the menu
        return 0;
    }

    public int getToolBarId() {
        return R.id.toolbar;
    }

    protected int getRefreshMenuItemId() {
        return 0;
    }

    public RxPermissions getRxPermissions() {
        return rxPermissions;
    }

    protected String getPagerTitle() {
        return " ";
    }

    @Override
    public void setSelectedFragment(BaseFragment fragment) {
        this.baseFragment = fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuId = getMenu();
        // A menu id of 0 means no menu; a refresh item id of 0 means no refresh action view is
        // looked up.
        if (menuId != 0) {
            getMenuInflater().inflate(menuId, menu);
            int refreshItemId = getRefreshMenuItemId();
            if (refreshItemId != 0) {
                MenuItem item = menu.findItem(refreshItemId);
                if (item != null) {
                    refreshView = item.getActionView();
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Order matters: the selected fragment first, then the fragment back stack, and only when
        // both decline is this activity popped.
        if (baseFragment != null && baseFragment.onBackPressed()) {
            // the selected fragment handled the back press
        }
        else {
            if (FragmentUtil.popBackStack(getSupportFragmentManager())) {
                return true;
            }
            ActivityManager.getInstance().popActivity(this);
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        if (baseFragment != null && baseFragment.onBackPressed()) {
            // the selected fragment handled the back press
        }
        else {
            // The title is set before the pop from the entry just below the top. With 3 back stack
            // entries it takes entry 1's name, which becomes the top after popping; with 1 or 0
            // entries it falls back to getPagerTitle.
            updatePagerTitle();
            if (FragmentUtil.popBackStack(getSupportFragmentManager())) {
                return;
            }
            // A pop is only done when other activities remain; for the last one, exitApp asks for
            // a second press.
            if(ActivityManager.getInstance().currentActivitySize() == 1){
                exitApp();
            }else {
                ActivityManager.getInstance().popActivity(this);
            }

        }
    }

    /**
     * Starts at 0, so the first press always shows the message, because the current time minus 0
     * is far above 2000.
     */
    long firstTime;//退出时判断

    private void exitApp(){
            long secondTime = System.currentTimeMillis();
            // Presses at 10000 ms and 11500 ms: the first shows the message and stores 10000, and
            // the second is 1500 ms later, so the app exits. A second press at 13000 ms instead
            // shows the message again.
            if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                showMessage(R.string.again_exit_app);
                firstTime = secondTime;//更新firstTime
            } else {//两次按键小于2秒时，退出应用
                MyApplication.unlistenPush();
                ActivityManager.getInstance().exitApp();
            }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // Also popped here because an activity can be destroyed without passing through
        // onBackPressed.
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    protected void updatePagerTitle() {
        if (toolbar == null) {
            return;
        }
        int fragSize = getSupportFragmentManager().getBackStackEntryCount();
        if (fragSize > 1) {
            FragmentManager.BackStackEntry entry =
                getSupportFragmentManager().getBackStackEntryAt(fragSize - 2);
            toolbar.setTitle(entry.getName());
        }
        else {
            toolbar.setTitle(getPagerTitle());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            // Forwards the result to every fragment the support manager holds, so a fragment can
            // receive results for requests the activity started.
            for (int index = 0; index < fragments.size(); index++) {
                Fragment fragment = fragments.get(index);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At TRIM_MEMORY_MODERATE the whole app is exited through ActivityManager, not only this
        // activity.
        if (level == TRIM_MEMORY_MODERATE) {
            ActivityManager.getInstance().exitApp();
        }
    }

    protected void dismissDialog(Dialog dialog) {
        if (notEmpty(dialog)) {
            dialog.dismiss();
        }
    }

    /**
     * One Toast is reused, so a new message replaces the text on screen instead of queuing behind
     * it.
     */
    private Toast toast;
    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    public void showMessage(String text) {
        showMessage(text, 2000);
    }

    public void showMessage(String text, int duration) {
        // Null or empty text shows nothing.
        if (text == null || text.length() == 0) {
            return;
        }
        if(toast == null){
            // The duration only applies when the toast is first created.
            toast=Toast.makeText(this,text,duration);
        }
        // Gravity and text are set on every call, because the toast instance is reused.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setText(text);
        toast.show();
    }


    /**
     * 判空
     *
     * @param target
     */
    protected boolean notEmpty(Object target) {
        return CheckNull.notEmpty(target);
    }

    /**
     * 判空
     *
     * @param target
     */
    protected boolean notEmpty(Collection<?> target) {
        return CheckNull.notEmpty(target);
    }

    public boolean notEmpty(Map<?, ?> target) {
        return CheckNull.notEmpty(target);
    }

    /**
     * 判空
     *
     * @param target
     */
    protected boolean empty(Object target) {
        return CheckNull.empty(target);
    }

    /**
     * 判空
     *
     * @param target
     */
    protected boolean empty(Collection<?> target) {
        return CheckNull.empty(target);
    }

    public boolean empty(Map<?, ?> target) {
        return CheckNull.empty(target);
    }

    @Override
    public void handlePush(Bundle bundle) {
        // The push fields are read from the nested "notificationBundle"; if it is missing, page
        // stays empty and nothing opens.
        Bundle notificationBundle = bundle.getBundle("notificationBundle");
        LogUtil.d("bundle", bundle);

        if (notificationBundle != null) {
            LogUtil.e("MyReceiver",
                "openNotification:" + "page:" + notificationBundle.getString("page") + "bookId:" +
                    notificationBundle.getString("bookId") + "url:" + notificationBundle.getString("url"));
        }
        String url = "";
        String bookId = "";
        String page = "";
        if (notificationBundle != null) {
            url = notificationBundle.getString("url");
            bookId = notificationBundle.getString("bookId");
            page = notificationBundle.getString("page");
        }
        if (TextUtils.isEmpty(page)) {
            return;
        }
        else {
            // page holds a single value, so at most one of the three branches runs. Web needs a
            // url; detail and reader need a bookId that parses as an int.
            if(page.equals("Book_Web")&&!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(this, WebViewActivity.class).putExtra("weburl", url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
            }
            if (page.equals("Book_Detail") && !TextUtils.isEmpty(bookId)) {
                try {
                    Intent intent = new Intent(this, BookDetailActivity.class);
                    // A non-numeric bookId throws NumberFormatException here, which is caught, so
                    // no screen opens.
                    intent.putExtra("bookId", Integer.parseInt(bookId));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (page.equals("Book_Read") && !TextUtils.isEmpty(bookId)) {
                try {
                    // Reading first fetches the book detail, and the reader opens only when that
                    // request succeeds.
                    getBookDetail(Integer.parseInt(bookId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取图书详情
     *
     * @param bookId
     */
    private void getBookDetail(int bookId) {
        // A loading dialog shows while the request runs; the subscription is added to
        // compositeDisposable so onDestroy disposes it.
        compositeDisposable.add(RetrofitUtil.getApiClient()
            .getBookDetail(bookId)
            .compose(new SimpleTransFormer<BookDetail>(BookDetail.class))
            .subscribeWith(new DisposableWrapper<BookDetail>(LoadingDialog.show(this)) {

                @Override
                public void onNext(BookDetail model) {
                    ReadActivity.start(BaseActivity.this, model);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            }));
    }

    /**
     * Brings the app task to the front when the app is in the background.
     */
    private void versionUpdate(String title,String text) {
        if(!ActivityManager.getInstance().isAppOnForeground(getApplicationContext())){
            android.app.ActivityManager am = (android.app.ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            if (am != null) {
                am.moveTaskToFront(this.getTaskId(), android.app.ActivityManager.MOVE_TASK_WITH_HOME);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context through LanguageUtil before the activity uses it, so resources are
        // resolved with the locale it applies.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    private void fcmPush() {
        if (this.getIntent().getExtras() != null) {
        Bundle fcmBundle = this.getIntent().getExtras();

        // Only the "Book_Detail" page is handled here, and only when a bookId extra is present.
        if(fcmBundle.containsKey("page")) {
            if ("Book_Detail".equals(fcmBundle.getString("page"))) {
                if (fcmBundle.containsKey("bookId")) {
                    Intent intent = new Intent(this, BookDetailActivity.class);
                    intent.putExtra("bookId",
                            Integer.valueOf(fcmBundle.getString("bookId")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intent);
                    // Removing "page" stops the next onResume from opening the detail screen again
                    // with the same intent.
                    this.getIntent().removeExtra("page");
                }
            }
        }
        }
    }

}
