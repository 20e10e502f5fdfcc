/*
 * Runs a two-step email sign-up: the first step takes an email, and the second reveals the code
 * and password fields and locks the email. isNext marks which step is shown, and the shared text
 * watcher enables the buttons for that step; in step one it also copies the trimmed email into the
 * email field. The get-code link starts a 60-second countdown and requests a code for that email,
 * and timeCount stays 1 while the countdown runs so the link cannot be pressed again. Submitting
 * step two checks the password, registers, then logs in with the push token, stores the user and
 * finishes the activity.
 */
package com.ixviza.novel.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseFragment;
import com.ixviza.novel.base.TextWatcherWrapper;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.User;
import com.ixviza.novel.interfaces.ConfirmCancelDialogInterface;
import com.ixviza.novel.service.FCMService;
import com.ixviza.novel.ui.view.ConfirmCancelDialog;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.RuleUtils;
import com.ixviza.novel.utils.StatusBarUtils;
import com.ixviza.novel.utils.UserManager;

public class SignUpFragment extends BaseFragment {
    @BindView(R.id.tv_sign_up_email)
    EditText tvSignUpEmail; //邮箱
    @BindView(R.id.tv_verification_code)
    EditText tvVerificationtCode; //验证码
    @BindView(R.id.tv_sign_password)
    EditText tvSignPassword; //密码
    @BindView(R.id.tv_get_code)
    TextView tvGetCode; //获取验证码
    @BindView(R.id.bt_sign_up_next)
    Button btSignUpNext; //下一步
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ll_next_view_layout)
    LinearLayout llNextViewLayout; //需要输入验证码和密码
    @BindView(R.id.tv_reset_email)
    TextView tvResetEmail; //重新输入邮箱
    /**
     * Holds the address that the code and the registration are sent to; it is updated only while
     * step one is shown.
     */
    private String email = ""; //邮箱 (需要验证码的邮箱)
    private boolean isNext = false; //默认 下一步
    /**
     * Used as a flag: 1 while a countdown runs, 0 once it ends.
     */
    private int timeCount; //获取验证码倒计时
    private CountDownTimer countDownTimer; //获取验证码倒计时控制器

    public static SignUpFragment newInstance() {
        Bundle args = new Bundle();
        SignUpFragment fragment = new SignUpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // This can be null when the arguments carry no "email" key; onResume's isEmpty check
        // treats null as empty.
        email = getArguments().getString("email");
        StatusBarUtils.setAndroidNativeLightStatusBar(getActivity(), true);
        toolbar.setTitle(getString(R.string.sign_up));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        // One watcher serves all three fields, so each edit re-checks the whole current step.
        tvSignUpEmail.addTextChangedListener(textWatcherWrapper);
        tvVerificationtCode.addTextChangedListener(textWatcherWrapper);
        tvSignPassword.addTextChangedListener(textWatcherWrapper);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sign_up;
    }

    @Override
    public void onResume() {
        // Refills the email field each time the fragment resumes; with the watcher already
        // attached, setText also reruns the step-one checks.
        if (!TextUtils.isEmpty(email)) {
            tvSignUpEmail.setText(email);
        }
        super.onResume();
    }

    //检查输入框 判断是否可以下一步
    private TextWatcherWrapper textWatcherWrapper = new TextWatcherWrapper() {
        @Override
        public void afterTextChanged(Editable s) {
            if (isNext) { //获取验证码
                // The email field is locked in this step, so email keeps the value confirmed in
                // step one.
                tvGetCode.setEnabled(timeCount == 0 && !TextUtils.isEmpty(email.trim()));
                btSignUpNext.setEnabled(!TextUtils.isEmpty(email.trim()) &&
                        !TextUtils.isEmpty(tvVerificationtCode.getText().toString()) &&
                        !TextUtils.isEmpty(tvSignPassword.getText().toString()));
            } else { //输入邮箱
                btSignUpNext.setEnabled(!TextUtils.isEmpty(tvSignUpEmail.getText().toString().trim()));
                // Step one keeps email in sync with what is typed, trimmed, so the later requests
                // use this value.
                email = tvSignUpEmail.getText().toString().trim();
            }
        }
    };

    @Override
    protected boolean onBackPressed() {
        // Any non-blank field asks for confirmation before leaving, and confirming finishes the
        // activity; both branches return true.
        if (!TextUtils.isEmpty(tvSignUpEmail.getText().toString().trim()) || !TextUtils.isEmpty(tvVerificationtCode.getText().toString().trim())
                || !TextUtils.isEmpty(tvSignPassword.getText().toString().trim())) {
            ConfirmCancelDialog.show(getActivity(), new ConfirmCancelDialogInterface() {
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
                    return getString(R.string.tips);
                }

                @Override
                public String dialogContent() {
                    return getString(R.string.exit_reg);
                }

                @Override
                public View.OnClickListener confirmListener(final ConfirmCancelDialog dialog) {
                    return new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    };
                }

                @Override
                public View.OnClickListener cancelListener(final ConfirmCancelDialog dialog) {
                    return null;
                }
            });
            return true;
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

    //开启一分钟倒计时
    private void timerStart() {
        // Set before the timer starts so the watcher keeps the link disabled until onFinish resets
        // it to 0.
        timeCount = 1;
        // The timer is built once and restarted on later calls.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvGetCode.setEnabled(false);
                    // Example: 42,300 ms left shows "42 s".
                    tvGetCode.setText(String.format("%s s", String.valueOf(millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    timeCount = 0;
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText(getString(R.string.click_verification_code));
                }
            };
        }
        countDownTimer.start();
        // The countdown starts before the request, and getCode's error path stops it again.
        getCode();
    }

    //获取验证码
    private void getCode() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getCode("reg", email)
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onError(Throwable ex) {
                        ToastState.getInstance().makeText(context, getString(R.string.belonging_to_number), ToastState.RED_ERROR);
                        if (countDownTimer != null) {
                            // CountDownTimer.cancel does not call onFinish, so it is called by
                            // hand to re-enable the link and restore its text at once.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                        super.onError(ex);
                    }

                    @Override
                    public void onNext(Object data) {
                    }
                }));
    }

    //注册
    private void register() {
        // When registration succeeds, it goes straight into login with the same email and trimmed
        // password.
        compositeDisposable.add(RetrofitUtil.getApiClient().register(email, tvSignPassword.getText().toString().trim(), tvVerificationtCode.getText().toString())
                .compose(new SimpleTransFormer<Object>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(context, getString(R.string.loading_text))) {
                    @Override
                    public void onNext(Object data) {
                        login();
                    }
                }));
    }

    //登录
    private void login() {
        String fcmToken = FCMService.getToken();
        // The push token is sent with the credentials; a successful reply carries the User that is
        // stored below.
        compositeDisposable.add(RetrofitUtil.getApiClient().login(email, tvSignPassword.getText().toString().trim(), fcmToken)
                .compose(new SimpleTransFormer<User>(User.class))
                .subscribeWith(new DisposableWrapper<User>(LoadingDialog.show(context, getString(R.string.loading_text))) {
                    @Override
                    public void onNext(User data) {
                        // Stops the countdown before leaving, as getCode's error path does.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                        UserManager.login(getActivity(), data);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }));
    }

    //判断是否处于下一步
    private void isNextStatus(boolean isNext) {
        // The argument is the step shown now: true returns to the email step, false moves on to
        // code and password, and this.isNext is flipped to match.
        if (isNext) {
            //编辑邮箱
            tvSignUpEmail.setFocusable(true);
            tvSignUpEmail.setFocusableInTouchMode(true);
            hideSoftKeyboard(tvSignPassword);
            hideSoftKeyboard(tvVerificationtCode);
            this.isNext = false;
            llNextViewLayout.setVisibility(View.GONE);
            tvResetEmail.setVisibility(View.GONE);
            btSignUpNext.setText(getString(R.string.next));
        } else {
            //输入验证码 与 密码 页面
            tvSignUpEmail.setFocusable(false);
            tvSignUpEmail.setFocusableInTouchMode(false);
            hideSoftKeyboard(tvSignUpEmail);
            this.isNext = true;
            llNextViewLayout.setVisibility(View.VISIBLE);
            tvResetEmail.setVisibility(View.VISIBLE);
            btSignUpNext.setText(getString(R.string.sign_in));
        }
    }

    //编辑邮箱
    private void resetEmail() {
        isNextStatus(true);
    }

    //隐藏软键盘
    private void hideSoftKeyboard(EditText etInput) {
        // Needs the fragment to be attached, because getActivity is used here without a null
        // check.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    @OnClick({R.id.tv_get_code, R.id.tv_reset_email, R.id.bt_sign_up_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                //获取验证码
                timerStart();
                break;
            case R.id.tv_reset_email:
                //重新编辑邮箱
                resetEmail();
                break;
            case R.id.bt_sign_up_next:
                //下一步
                if (isNext) {
                    // Example: a 5-character password stops here before the rule check; both
                    // checks must pass before register runs.
                    if (tvSignPassword.getText().toString().length() < 6) {
                        act.showMessage(getString(R.string.password_length_tip));
                        return;
                    }
                    if (!RuleUtils.passWordIsRule(tvSignPassword.getText().toString())) {
                        act.showMessage(getString(R.string.password_rule));
                        return;
                    }
                    register();
                } else {
                    if (TextUtils.isEmpty(tvSignUpEmail.getText().toString().trim())) {
                        act.showMessage(getString(R.string.enter_number));
                        return;
                    }
                    if (!RuleUtils.emailIsRule(tvSignUpEmail.getText().toString().trim())) {
                        act.showMessage(getString(R.string.email_rule));
                        return;
                    }
                    // isNext is false in this branch, so this moves to the code-and-password step.
                    isNextStatus(isNext);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the timer lets whichever of onDestroyView or onDestroy runs second skip this
        // block; onFinish is called so the link is reset as in getCode.
        if (countDownTimer != null) {  //取消倒计时
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {  //取消倒计时
            countDownTimer.cancel();
            countDownTimer.onFinish();
            countDownTimer = null;
        }
        super.onDestroyView();
    }
}
