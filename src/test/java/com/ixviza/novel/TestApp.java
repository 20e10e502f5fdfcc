/*
 * Prepares the test process before the app starts. onCreate resets statics, makes the
 * ads-identifier action unbindable, and registers the unpaid billing service and buy screen with
 * Robolectric's shadows. It then creates the manifest's providers, and only after that runs
 * MyApplication.onCreate, so the providers and the app see start values and the test billing
 * setup. The set and get helpers reach private static fields by reflection.
 */
package com.ixviza.novel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.UnpaidBillingService;
import com.android.vending.billing.UnpaidBuyActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ixviza.novel.ui.activity.ReadActivity;
import com.ixviza.novel.ui.fragment.MsgSystemFragment;
import com.ixviza.novel.ui.view.SignSuccessDialog;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.ui.view.read.ScrollChapterPageFactoryTest;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.DialogUtils;
import com.ixviza.novel.utils.OtherLoginUtil;
import com.ixviza.novel.utils.PayUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SettingManager;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.UserManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The host's part, as a phone would do it: a fresh process (the app's statics back to their start
 * values, since Robolectric keeps classes loaded between tests), the manifest's content providers
 * created before Application.onCreate, the Play Store's billing service and purchase screen (their
 * unpaid stand-ins) and no Google ads-identifier service. Then MyApplication's own onCreate runs.
 */
public class TestApp extends MyApplication {

    /**
     * Same action and package that IabHelper.startSetup binds, so the registered service answers
     * it; PaidBillingService.install registers against it too.
     */
    public static final Intent BILLING = new Intent("com.android.vending.billing.InAppBillingService.BIND")
            .setPackage("com.android.vending");

    @Override
    public void onCreate() {
        // First, before anything below or in MyApplication can read a leftover value from the
        // previous test.
        resetStatics();
        // bindService for this action then returns false instead of binding.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(BILLING,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                new UnpaidBillingService(this));
        // Makes an intent to UnpaidBuyActivity resolve to an activity.
        shadowOf(getPackageManager()).addActivityIfNotPresent(new ComponentName(this, UnpaidBuyActivity.class));
        ManifestProviders.install(this);
        super.onCreate();
    }

    private static void resetStatics() {
        // AppTest sets flag to 0 afterwards for screens started directly.
        MyApplication.flag = -1;
        set(MyApplication.class, "listener", null);
        set(ActivityManager.class, "instance", null);
        set(UserManager.class, "user", null);
        set(SharedPreUtil.class, "sharedPreferences", null);
        set(SettingManager.class, "instance", null);
        set(RetrofitUtil.class, "mBuilder", null);
        set(RetrofitUtil.class, "mOkHttpClient", null);
        set(ToastState.class, "instance", null);
        set(DialogUtils.class, "confirmCancelDialog", null);
        set(SignSuccessDialog.class, "signSuccessDialog", null);
        set(ReadActivity.class, "bookId", null);
        set(ReadActivity.class, "currentChapter", 1);
        MsgSystemFragment.messageList.clear();
        PayUtil.onPayCallBack = null;
        OtherLoginUtil.loginCallback = null;
        OtherLoginUtil.callbackManager = null;
        OtherLoginUtil.mGoogleApiClient = null;
        ((Map<?, ?>) get(ScrollChapterPageFactoryTest.class, "limitTimeChapters")).clear();
        // Firebase keeps its app and the push-token store (FirebaseInstanceId.zzb) in statics.
        FirebaseApp.clearInstancesForTest();
        set(FirebaseInstanceId.class, "zzb", null);
    }

    /**
     * getDeclaredField finds only fields declared on cls itself, not inherited ones; setAccessible
     * opens private ones.
     */
    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(Class<?> cls, String name, Object value) {
        try {
            // The null target works because every field passed here is static.
            field(cls, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails app start-up loudly rather than leaving a stale
            // static.
            throw new RuntimeException(e);
        }
    }

    /**
     * Used where a static collection must be emptied in place rather than replaced.
     */
    private static Object get(Class<?> cls, String name) {
        try {
            return field(cls, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
