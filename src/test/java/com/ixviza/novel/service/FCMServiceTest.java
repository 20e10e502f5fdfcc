/*
 * Checks how a tapped push from FCMService leads to a book screen. push builds a RemoteMessage
 * from a bundle holding a notification title and body plus page and bookId data. showAndTap
 * registers a running task with MainActivity on top, lets the service post the notification, then
 * fires its content intent. The tests then read which activity is started next and with which
 * bookId, covering a second push, launch extras, a non-numeric id and a start through the splash.
 */
package com.ixviza.novel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.ui.activity.BookDetailActivity;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.ui.activity.SplashActivity;
import com.ixviza.novel.utils.SharedPreUtil;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FCMServiceTest extends AppTest {

    /** A push as FCM delivers it: a notification part and the app's data. */
    private static RemoteMessage push(String page, String bookId) {
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.notification.title", "New chapter");
        b.putString("gcm.notification.body", "A new chapter is out");
        b.putString("page", page);
        b.putString("bookId", bookId);
        return new RemoteMessage(b);
    }

    /** Shows the push and taps its notification; the app's task is running, as on a phone. */
    private static Notification showAndTap(RemoteMessage message) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
        // Robolectric's ActivityManager shadow reports only this task, so any code asking for
        // running tasks sees MainActivity as both the top and base activity.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        Robolectric.setupService(FCMService.class).onMessageReceived(message);
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        n.contentIntent.send();
        waitFor(() -> true);
        return n;
    }

    @Test
    public void pushWithBookDetailOpensThatBook() throws Exception {
        MainActivity main = start(MainActivity.class);
        Notification n = showAndTap(push("Book_Detail", "2"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_notification_channel_id), n.getChannelId());
        BookDetailActivity detail = next(main);
        assertNotNull(detail);
        waitFor(() -> "Salt and Starlight".equals(text(detail, R.id.book_name)));
    }

    @Test
    public void aSecondPushTappedOpensItsOwnBook() throws Exception {
        MainActivity main = start(MainActivity.class);
        Robolectric.setupService(FCMService.class).onMessageReceived(push("Book_Detail", "2"));
        // Both pushes are posted before the tap, and the tapped intent must carry bookId 1 from
        // the second. Extras from the earlier notification must not leak into the later one.
        showAndTap(push("Book_Detail", "1"));
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("bookId", 0));
    }

    @Test
    public void launchExtrasOpenTheBookOnlyOnce() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("page", "Book_Detail").putExtra("bookId", "2");
        // setup runs create, start and resume, so the launch extras are handled here and yield
        // bookId 2, parsed from the string extra.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        assertEquals(2, shadowOf(main.get()).getNextStartedActivity().getIntExtra("bookId", 0));
        // A second pause and resume must start nothing, so the extras are used up by their first
        // handling.
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void nonNumericBookIdIsIgnored() throws Exception {
        MainActivity main = start(MainActivity.class);
        // An id that does not parse as a number leads to no activity start, and the tap must not
        // throw.
        showAndTap(push("Book_Detail", "abc"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pushWithNoScreenOpenGoesThroughTheSplash() throws Exception {
        // An earlier run, and no splash ad at the moment.
        SharedPreUtil.putBoolean("first_open_app", false);
        server.seed.splash.clear();
        showAndTap(push("Book_Detail", "2"));
        // With no app activity running in this test, the tap shows up as a start from the
        // application context. That intent is replayed into a new SplashActivity.
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SplashActivity splash = start(SplashActivity.class, relaunch);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The book id has to survive two hand-offs, splash to MainActivity and then MainActivity
        // to BookDetailActivity, ending on book 2's title.
        MainActivity main = next(splash);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        BookDetailActivity detail = next(main);
        waitFor(() -> "Salt and Starlight".equals(text(detail, R.id.book_name)));
    }
}
