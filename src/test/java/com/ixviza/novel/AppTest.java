package com.ixviza.novel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviza.novel.datas.model.User;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.UserManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.NovelServer;

/**
 * Base of the app's job tests: a fresh back-end stand-in per test, on a free port, that the app
 * reaches through the novel.api.url property; the app itself is TestApp (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected NovelServer server;

    @Before
    public void startServer() throws Exception {
        server = NovelServer.start(0);
        System.setProperty("novel.api.url", server.baseUrl());
        // As after the splash: screens started directly do not redirect to it.
        MyApplication.flag = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper and its clock until cond holds; Rx runs on real threads meanwhile. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 20 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through the app's own Api and UserManager, as LoginActivity does. */
    protected static User login(String email, String password) {
        User user = RetrofitUtil.getApiClient().login(email, password, null).blockingFirst().data;
        UserManager.login(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts, as Android would, the activity that from asked for last; null when none. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the latest toast, whether plain or the app's custom ToastState view. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) return text;
        View view = toast.getView();
        TextView tv = view == null ? null : view.findViewById(R.id.text_toast);
        return tv == null ? null : tv.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown TextView under root whose text is text, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
