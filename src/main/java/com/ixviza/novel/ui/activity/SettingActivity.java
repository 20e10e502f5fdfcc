/*
 * Settings screen that lets the user toggle automatic purchase, clear cached data, switch the app
 * language, sign out, and open the about, privacy and terms pages. The auto-buy switch starts from
 * the "isAutoBuy" preference, which defaults to true, and its listener writes each new state back
 * under that key. Clearing the cache and signing out both use a ConfirmCancelDialog kept in one
 * shared field, and the sign-out path dismisses any dialog still held there before showing its
 * own. A language change is saved through LanguageUtil and the app restarts at MainActivity.
 * Sign-out calls the logout API and resets the stored user only when the server replies.
 */
package com.ixviza.novel.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.User;
import com.ixviza.novel.interfaces.ConfirmCancelDialogInterface;
import com.ixviza.novel.ui.view.ConfirmCancelDialog;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.CacheCleanManager;
import com.ixviza.novel.utils.LanguageUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.StartupUtils;
import com.ixviza.novel.utils.UserManager;
import com.suke.widget.SwitchButton;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.sw_auto_buy)
    SwitchButton swAutoBuy;
    @BindView(R.id.tv_lang)
    TextView tvLang;
    /**
     * Language key for the open language dialog: set to the current language when the dialog
     * opens, replaced on each item pick, and compared with the stored language on confirm.
     */
    private String language;
    /**
     * Most recently shown confirm dialog, shared by the clear-cache and sign-out flows; both
     * confirm listeners dismiss through this field rather than through their dialog argument.
     */
    private ConfirmCancelDialog confirmCancelDialog;



    /**
     * Opens the screen from any Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        //android:设置透明statusBar  19以上版本才支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag is added as a side effect of returning the layout id, so it is applied
            // whenever the base class asks for the layout.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_setting;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.settings);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing preference counts as on, the same default that onViewClicked uses when the row
        // is tapped.
        boolean isAutoBuy = SharedPreUtil.getBoolean("isAutoBuy",true);
        swAutoBuy.setChecked(isAutoBuy);

        //Switch state listener
        swAutoBuy.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Saves the new state under the same key that init and the row tap read.
                SharedPreUtil.putBoolean("isAutoBuy",isChecked);
                // The third argument is COLORACCENT when switched on and RED_ERROR when off; the
                // successful cache clear also passes COLORACCENT.
                ToastState.getInstance().makeText(SettingActivity.this,
                        isChecked ? getString(R.string.open):getString(R.string.close),isChecked ? ToastState.COLORACCENT:ToastState.RED_ERROR);
            }
        });
        // The cache size is computed once here and refreshed only after a cache clear.
        tvCacheSize.setText(CacheCleanManager.getTotalCacheSize(this));
    }



    @Override
    protected void initData() {
        // Shows the display string for the stored language.
        tvLang.setText(LanguageUtil.getLanguageString(this));

    }

    /**
     * One handler serves all seven tappable views and dispatches on the view id.
     */
    @OnClick({R.id.rl_about_us, R.id.rl_clear_cache, R.id.rl_auto_buy_btn,R.id.tv_sign_out,
            R.id.rl_select_language,R.id.rl_privacy_policy,R.id.rl_terms_of_use })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_about_us:
                VersionActivity.start(this);
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.rl_select_language:
                languageClicked();
                break;
            case R.id.tv_sign_out:
                showSignOutDialog();
                break;
            case R.id.rl_auto_buy_btn:
                // Flips from the stored preference rather than from the switch: for example, a
                // stored true sets the switch off. The preference itself changes only when the
                // switch listener runs.
                if (SharedPreUtil.getBoolean("isAutoBuy",true)){
                    swAutoBuy.setChecked(false);
                }else {
                    swAutoBuy.setChecked(true);
                }
                break;

            case R.id.rl_privacy_policy:
                // Opens the web page with the argument 15; the terms row below passes 17.
                WebViewActivity.start(this, 15);
                break;

            case R.id.rl_terms_of_use:
                WebViewActivity.start(this, 17);
                break;
        }
    }

    private void showClearCacheDialog() {
        // Assigns the shared field without dismissing a dialog it may still hold. The cancel
        // button gets no extra listener (null).
        confirmCancelDialog = ConfirmCancelDialog.show(this, new ConfirmCancelDialogInterface(){

            @Override
            public String confirmText() {
                return getString(R.string.confirm);
            }

            @Override
            public String cancelText() {
                return getString(R.string.cancel);
            }

            @Override
            public String dialogTitle() {
                return getString(R.string.clear_cache);
            }

            @Override
            public String dialogContent() {
                return getString(R.string.app_cache);
            }

            @Override
            public View.OnClickListener confirmListener(ConfirmCancelDialog dialog) {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses through the shared field, which points at this dialog because
                        // show assigned it.
                        confirmCancelDialog.dismiss();
                        // The startup cache is cleared along with the general cache.
                        StartupUtils.clearStartupCache();
                        // The cache clear and the size refresh run between showing and dismissing
                        // this loading dialog.
                        LoadingDialog loadingDialog = LoadingDialog.show(SettingActivity.this,getString(R.string.clear_caching));
                        CacheCleanManager.clearAllCache(SettingActivity.this);
                        // Re-reads the total after clearing, so the row shows whatever size
                        // remains.
                        tvCacheSize.setText(CacheCleanManager.getTotalCacheSize(SettingActivity.this));
                        loadingDialog.dismiss();
                        ToastState.getInstance().makeText(SettingActivity.this,getString(R.string.clear_finish),ToastState.COLORACCENT);
                    }
                };
            }

            @Override
            public View.OnClickListener cancelListener(ConfirmCancelDialog dialog) {
                return null;
            }
        });
    }

    /**
     * Sign-out confirmation. Any dialog still held in the shared field is dismissed first, so two
     * confirm dialogs do not stack.
     */
    private void showSignOutDialog(){
        if (confirmCancelDialog != null){
            confirmCancelDialog.dismiss();
        }
        confirmCancelDialog = ConfirmCancelDialog.show(this, new ConfirmCancelDialogInterface(){

            @Override
            public String confirmText() {
                return getString(R.string.confirm);
            }

            @Override
            public String cancelText() {
                return getString(R.string.cancel);
            }

            @Override
            public String dialogTitle() {
                return getString(R.string.exit_login);
            }

            @Override
            public String dialogContent() {
                return getString(R.string.exit_login_hint_content);
            }

            @Override
            public View.OnClickListener confirmListener(ConfirmCancelDialog dialog) {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Local cache is cleared before the logout request is sent, whatever the
                        // request's outcome.
                        CacheCleanManager.clearAllCache(SettingActivity.this);
                        confirmCancelDialog.dismiss();
                        // The stored user is reset only in the request's onNext.
                        logout();
                    }
                };
            }

            @Override
            public View.OnClickListener cancelListener(ConfirmCancelDialog dialog) {
                return null;
            }
        });
    }

    /**
     * Builds a single-choice list from the language_list array with the current language
     * preselected; picking an item only records a key, and the confirm button applies it.
     */
    private void languageClicked() {

        language = LanguageUtil.getLanguage();
        String items[] = getResources().getStringArray(R.array.language_list);

        // Position of the current language in the list, used as the initially checked item.
        int item = LanguageUtil.getMapItem(language);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_language_translate);
        builder.setSingleChoiceItems(items, item, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Echoes the picked item's label to the user.
                showMessage(items[item]);
                // Maps the picked label to a language key and overwrites the field on every pick.
                language = LanguageUtil.getSettingLangKey(SettingActivity.this,items[item]);
            }
        });
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // user clicked ok
                if (language.equals(LanguageUtil.getLanguage())) {
                    // The chosen language matches the stored one, so there is nothing to apply.
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    // Clears the startup cache before the new language is saved.
                    StartupUtils.clearStartupCache();
                    LanguageUtil.putLanguage(language);
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), MainActivity.class);
                    // The existing MainActivity is removed from ActivityManager before the new one
                    // is started with CLEAR_TOP set on the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityManager.getInstance().removeMainActivity();
                    ActivityManager.getInstance().startNextActivity(intent, true);

                }
            }
        });
        builder.show();
    }


    /**
     * Calls the logout API with a LoadingDialog attached to the subscriber and adds the
     * subscription to compositeDisposable.
     */
    private void logout() {

        compositeDisposable.add(RetrofitUtil.getApiClient().logout()
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this)) {
                    @Override
                    public void onNext(Object object) {
                        // Builds a User with an empty token and name, hands it to
                        // UserManager.logout, then returns to MainActivity.
                        User user = new User();
                        user.token = "";
                        user.userName = "";
                        UserManager.logout(SettingActivity.this, user);
                        ActivityManager.getInstance().toMainActivity();

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Error and finish handling is left to DisposableWrapper, so a failed
                        // request leaves the stored user as it was.
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }));
    }


}
