/*
 * Base RxJava subscriber that turns failed requests into toasts and, for an expired token, a
 * logout, then ends every stream the same way. Subclasses implement only onNext. Both onError and
 * onComplete funnel into onFinish, which dismisses the optional loading dialog passed in at
 * construction. onTimeout is an empty hook that onError calls only for timeout and unknown-host
 * errors.
 */
package com.ixviza.novel.datas;


import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.User;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.ToastUtil;
import com.ixviza.novel.utils.UserManager;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class DisposableWrapper<T> extends DisposableSubscriber<T> {
    private static final String TAG = "DisposableWrapper";

    /**
     * Null when the no-argument constructor is used, so onFinish then has nothing to dismiss.
     */
    private LoadingDialog dialog = null;

    public DisposableWrapper() {
    }

    public DisposableWrapper(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResponseError) {
            ResponseError error = (ResponseError) e;
            // An expired token logs out only while a session exists; code 1003 matches neither
            // toast branch below, so it shows no message.
            if (error.getCode() == RespErrorCode.TOKEN_EXPIRED) {
                if (UserManager.isLogin()) {
                    UserManager.logout(ActivityManager.getInstance().currentActivity(), new User());
                }
            }
            // Other server codes, such as 1001, fall through with no toast at all.
            if (error.getCode() == RespErrorCode.BUSINESS_EXCEPTION || error.getCode() == RespErrorCode.BUSINESS_WARNING)
                ToastState.getInstance().makeText(AppUtils.getAppContext(), error.getMessage(), ToastState.RED_ERROR);
        } else if (e instanceof TimeoutException || e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            ToastState.getInstance().makeText(AppUtils.getAppContext(), AppUtils.getAppContext().getString(R.string.network_overtime), ToastState.RED_ERROR);
            onTimeout();
        } else {
            ToastUtil.showMessage(AppUtils.getAppContext(), e.getMessage());
        }
        // Runs after every branch; a subclass that overrides onFinish must call super to keep the
        // dialog dismissal.
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public void onTimeout() {
    }

    public void onFinish() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public abstract void onNext(T data);

}
