/*
 * Runs the email and password sign-in screen and the Facebook and Google sign-in paths; each
 * successful path passes the returned User to UserManager.login and finishes the activity. The
 * watcher attached in init keeps the sign button enabled only while both fields hold non-blank
 * text. A click on it checks the password format, then the email format, before login posts the
 * trimmed values with the FCM token. Third-party results reach the OtherLoginCallback methods,
 * where onLoginSuccess sends "fb" to a request that also carries a stored device UUID and sends
 * every other platform to otherLogin. Each request is added to compositeDisposable and shows a
 * loading dialog while it runs.
 */
package com.ixviza.novel.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.base.TextWatcherWrapper;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.User;
import com.ixviza.novel.service.FCMService;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.utils.OtherLoginUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.RuleUtils;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.UserManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements OtherLoginUtil.OtherLoginCallback {
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.tv_forgot_password)
    TextView tvForgotPassword;
    @BindView(R.id.tv_sign_number)
    EditText tvSignInEmail;
    @BindView(R.id.tv_sign_password)
    EditText etSignPassword;
    @BindView(R.id.sign_btn)
    TextView signBtn;
    @BindView(R.id.tv_terms_and_privacy)
    TextView tvTermsAndPrivacy;

    /**
     * One instance is shared by both fields, so editing either one re-evaluates the button; for
     * example an email of only spaces trims to empty and keeps the button disabled even with a
     * password typed.
     */
    private TextWatcherWrapper textWatcherWrapper = new TextWatcherWrapper() {
        @Override
        public void afterTextChanged(Editable s) {
            signBtn.setEnabled(!TextUtils.isEmpty(tvSignInEmail.getText().toString().trim()) && !TextUtils.isEmpty(etSignPassword.getText().toString().trim()));
        }
    };

    /**
     * On API 19 and above the translucent status bar flag is added to the window before the layout
     * id is returned; below API 19 only the id is returned.
     */
    @Override
    protected int getLayoutResId() {
        // 4.4以上修改状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The watcher runs only after a text change, so until the first edit the button keeps the
        // enabled state it already has.
        etSignPassword.addTextChangedListener(textWatcherWrapper);
        tvSignInEmail.addTextChangedListener(textWatcherWrapper);
    }

    @Override
    protected void initData() {
        // setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
        // is switched back on right after.
        tvSignUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvSignUp.getPaint().setAntiAlias(true);// 抗锯齿
        tvForgotPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvForgotPassword.getPaint().setAntiAlias(true);// 抗锯齿

        initTermsAndPrivacy();
    }

    /**
     * 初始化服务条款和隐私政策
     */
    private void initTermsAndPrivacy() {
        // Builds two clickable ranges inside one string: the terms text, taken to sit right after
        // the agree-tips text plus one separator character, and the privacy text, taken to end the
        // string.
        SpannableString spanString = new SpannableString(getString(R.string.login_terms_and_privacy));
        //这里要计算文字长度
        int start = getString(R.string.login_agree_tips).length() + 1;//开始的结点
        ClickableSpan clickableSpan = new ClickableSpan() {  // 点击的那一段文字
            @Override
            public void onClick(View widget) {
                // The terms link opens WebViewActivity with 17; the privacy link below passes 15.
                WebViewActivity.start(LoginActivity.this, 17);
            }
        };
        spanString.setSpan(clickableSpan, start, start + getString(R.string.terms_of_use).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 点击开始字数到结束位置的文字
        // 点击的那一段文字
        spanString.setSpan(new ClickableSpan() {
            // The privacy range is counted back from the end of the full string, so a 50-character
            // string with a 14-character privacy text gives the span 36 to 50.
            @Override
            public void onClick(View widget) {
                WebViewActivity.start(LoginActivity.this, 15);
            }
        }, getString(R.string.login_terms_and_privacy).length() - getString(R.string.privacy_Policy).length(), getString(R.string.login_terms_and_privacy).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTermsAndPrivacy.setText(spanString);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // neither link would respond.
        tvTermsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());// 设置可以变色可以跳转
    }


    /****** 登录操作 ******/

    /**
     * 登录
     **/
    private void login() {
        // The push token from FCMService is sent as the third login argument, after the trimmed
        // email and password.
        String fcm = FCMService.getToken();

        // SimpleTransFormer turns the response into a User, and DisposableWrapper gets the loading
        // dialog shown here. Only onNext is overridden, so a failure is left to
        // DisposableWrapper's own handling, and no login-failed toast appears, unlike the
        // third-party paths.
        compositeDisposable.add(RetrofitUtil.getApiClient()
                .login(tvSignInEmail.getText().toString().trim(), etSignPassword.getText().toString().trim(), fcm)
                .compose(new SimpleTransFormer<User>(User.class))
                .subscribeWith(new DisposableWrapper<User>(LoadingDialog.show(this, getString(R.string.loading_text))) {

                    @Override
                    public void onNext(User data) {
                        UserManager.login(LoginActivity.this, data);
                        finish();
                    }
                })
        );

    }

    /****** 其他方式登录操作 ******/

    @Override
    public void onLoginSuccess(String platform, String nickname, String openId, String token) {
        // Only the exact string "fb" takes the device-UUID request; any other platform name goes
        // to otherLogin.
        if (platform.equals("fb")) {
            fbUuidLogin(platform, nickname, openId, token);
        } else {
            otherLogin(platform, nickname, openId, token);
        }

    }

    /**
     * fb登录
     *
     * @param platform 平台
     * @param nickName 昵称
     * @param openId   id
     * @param token    token
     */
    private void fbUuidLogin(String platform, String nickName, String openId, String token) {
        // The value stored under "deviceUUID" is passed to the request exactly as SharedPreUtil
        // returns it.
        String deviceUUID = SharedPreUtil.getString("deviceUUID");

        compositeDisposable.add(RetrofitUtil.getApiClient()
                .fbUuidLogin(platform, nickName, openId, token, deviceUUID)
                .compose(new SimpleTransFormer<User>(User.class))
                .subscribeWith(new DisposableWrapper<User>(LoadingDialog.show(this, getString(R.string.loading_text))) {

                    @Override
                    public void onNext(User data) {
                        UserManager.login(LoginActivity.this, data);
                        finish();
                        // The success toast is shown after finish, with the activity as its
                        // context.
                        ToastState.getInstance().makeText(LoginActivity.this, getString(R.string.login_successful), ToastState.COLORACCENT);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the login-failed toast first, then lets DisposableWrapper run its
                        // own error handling.
                        onLoginFail();
                        super.onError(e);
                    }
                })
        );

    }

    /**
     * 除fb外的第三方登录
     *
     * @param platform 平台
     * @param nickName 昵称
     * @param openId   id
     * @param token    token
     */
    private void otherLogin(String platform, String nickName, String openId, String token) {
        // Same request shape as fbUuidLogin without the device UUID, with the same success and
        // failure handling.
        compositeDisposable.add(RetrofitUtil.getApiClient()
                .otherLogin(platform, nickName, openId, token)
                .compose(new SimpleTransFormer<User>(User.class))
                .subscribeWith(new DisposableWrapper<User>(LoadingDialog.show(this, getString(R.string.loading_text))) {

                    @Override
                    public void onNext(User data) {
                        UserManager.login(LoginActivity.this, data);
                        finish();
                        ToastState.getInstance().makeText(LoginActivity.this, getString(R.string.login_successful), ToastState.COLORACCENT);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoginFail();
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void onLoginFail() {
        // Called by the request error handlers above as well as through the OtherLoginCallback
        // interface.
        ToastState.getInstance().makeText(this, getString(R.string.login_failed), ToastState.RED_ERROR);
    }

    @Override
    public void onLoginCancel() {
        ToastState.getInstance().makeText(this, getString(R.string.login_cancel), ToastState.RED_ERROR);
    }

    @OnClick({R.id.sign_btn, R.id.tv_sign_up, R.id.tv_forgot_password, R.id.iv_fb_login, R.id.tv_google_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sign_btn:
                // Needs 6 to 16 letters or digits with at least one lowercase letter and one
                // digit: "abc123" passes, "ABC123" fails for lacking lowercase, "abcdef" fails for
                // lacking a digit, and a 17-character value fails on length.
                Pattern pattern = Pattern.compile("^(?=.*?[a-z])(?=.*?[0-9])[a-zA-Z0-9]{6,16}$");
                Matcher matcher = pattern.matcher(etSignPassword.getText().toString().trim());
                if (!matcher.matches()) {
                    showMessage(getString(R.string.password_rule));
                    return;
                }
                // The email is checked only after the password passes, so when both are invalid
                // only the password message appears.
                if (!RuleUtils.emailIsRule(tvSignInEmail.getText().toString().trim())) {
                    showMessage(getString(R.string.email_rule));
                    return;
                }

                login();
                break;
            case R.id.tv_sign_up:
                SignUpActivity.start(LoginActivity.this);
                break;
            case R.id.tv_forgot_password:
                ResetUserPwActivity.start(LoginActivity.this);
                break;
            case R.id.iv_fb_login:
                OtherLoginUtil.facebookLogin(this, this, this);
                break;
            case R.id.tv_google_login:
                OtherLoginUtil.loginGoogle(this, this, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to OtherLoginUtil before super, so the third-party sign-ins started
        // from onViewClicked can get their results here.
        OtherLoginUtil.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
