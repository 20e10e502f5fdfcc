/*
 * Drives the password-reset form. A shared watcher enables the reset button only while all three
 * fields are non-empty after trimming. onClick checks the input before either request is sent.
 * Asking for a code starts a 60-second countdown on the code link and then calls getCode, and a
 * failed request ends the countdown early. Both requests are added to compositeDisposable, and
 * onDestroy cancels the timer.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.base.TextWatcherWrapper;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.RuleUtils;

/**
 * Resets a forgotten password: a code is e-mailed (getCode), then the code and a new password are
 * sent (resetPassword). On success the screen closes back to login.
 */
public class ResetUserPwActivity extends BaseActivity implements View.OnClickListener {
    /**
     * getCode's type for a password reset; "reg" is the sign-up one.
     */
    private static final String CODE_TYPE = "reset";

    private EditText tvSignNumber; //邮箱
    private EditText tvVerificationCode; //验证码
    private EditText tvSignPassword; //新密码
    private TextView tvGetCode; //获取验证码
    private Button btReset;
    private CountDownTimer countDownTimer;

    public static void start(Context context) {
        Intent starter = new Intent(context, ResetUserPwActivity.class);
        context.startActivity(starter);
    }

    /**
     * Runs after every edit in any of the three fields. Text of only spaces counts as empty, so "
     * " keeps the button disabled.
     */
    private TextWatcherWrapper textWatcherWrapper = new TextWatcherWrapper() {
        @Override
        public void afterTextChanged(Editable s) {
            btReset.setEnabled(!TextUtils.isEmpty(tvSignNumber.getText().toString().trim())
                    && !TextUtils.isEmpty(tvVerificationCode.getText().toString().trim())
                    && !TextUtils.isEmpty(tvSignPassword.getText().toString().trim()));
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reset_user_pw;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.reset_password);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The watcher reads btReset, so it must be looked up here before any text change can reach
        // the watcher.
        tvSignNumber = findViewById(R.id.tv_sign_number);
        tvVerificationCode = findViewById(R.id.tv_verification_code);
        tvSignPassword = findViewById(R.id.tv_sign_password);
        tvGetCode = findViewById(R.id.tv_get_code);
        btReset = findViewById(R.id.bt_reset);
        tvGetCode.setOnClickListener(this);
        btReset.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvSignNumber.addTextChangedListener(textWatcherWrapper);
        tvVerificationCode.addTextChangedListener(textWatcherWrapper);
        tvSignPassword.addTextChangedListener(textWatcherWrapper);
    }

    /**
     * Shows the message and returns false when the e-mail is empty or not an address.
     */
    private boolean checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            showMessage(getString(R.string.enter_number));
            return false;
        }
        if (!RuleUtils.emailIsRule(email)) {
            showMessage(getString(R.string.email_rule));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // The e-mail is read and trimmed once for both branches, and both branches check it the
        // same way.
        String email = tvSignNumber.getText().toString().trim();
        switch (view.getId()) {
            case R.id.tv_get_code:
                // The countdown and the request only start for a non-empty, well-formed address.
                if (checkEmail(email)) {
                    timerStart(email);
                }
                break;
            case R.id.bt_reset:
                if (!checkEmail(email)) {
                    return;
                }
                if (TextUtils.isEmpty(tvVerificationCode.getText().toString().trim())) {
                    showMessage(getString(R.string.enter_code));
                    return;
                }
                // As in sign-up: the length check runs before the rule check.
                String password = tvSignPassword.getText().toString().trim();
                // For example, "abc12" is 5 characters and gets the length tip, so the rule check
                // never sees it.
                if (password.length() < 6) {
                    showMessage(getString(R.string.password_length_tip));
                    return;
                }
                if (!RuleUtils.passWordIsRule(password)) {
                    showMessage(getString(R.string.password_rule));
                    return;
                }
                // The code is trimmed again, so the same text that passed the empty check is sent.
                resetPassword(email, tvVerificationCode.getText().toString().trim(), password);
                break;
            default:
                break;
        }
    }

    //开启一分钟倒计时
    private void timerStart(String email) {
        // The timer is built once and reused. A later request can only come after onFinish
        // re-enabled the link, and start() then runs a fresh 60 seconds.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvGetCode.setEnabled(false);
                    // Whole seconds are shown, rounded down: 59 999 ms left displays "59 s".
                    tvGetCode.setText(String.format("%s s", String.valueOf(millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText(getString(R.string.click_verification_code));
                }
            };
        }
        countDownTimer.start();
        // The countdown is started before the request, so the link locks even while the request is
        // still pending.
        getCode(email);
    }

    //获取验证码
    private void getCode(String email) {
        compositeDisposable.add(RetrofitUtil.getApiClient().getCode(CODE_TYPE, email)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onError(Throwable ex) {
                        // Every failure shows this same red toast, whatever the error was.
                        ToastState.getInstance().makeText(ResetUserPwActivity.this, getString(R.string.belonging_to_number), ToastState.RED_ERROR);
                        if (countDownTimer != null) {
                            // cancel() does not call onFinish, so it is called by hand.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                        // The error is then handed on to DisposableWrapper's own handling.
                        super.onError(ex);
                    }

                    @Override
                    public void onNext(Object data) {
                    }
                }));
    }

    //重置密码
    private void resetPassword(String email, String code, String password) {
        compositeDisposable.add(RetrofitUtil.getApiClient().resetPassword(email, code, password)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this, getString(R.string.loading_text))) {
                    @Override
                    public void onNext(Object data) {
                        ToastState.getInstance().makeText(ResetUserPwActivity.this, getString(R.string.reset_password_success), ToastState.COLORACCENT);
                        // Closing this screen returns to the one that started it.
                        finish();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from touching the link after the screen is gone. Nulling the
        // timer makes a later timerStart build a new one.
        if (countDownTimer != null) {  //取消倒计时
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
