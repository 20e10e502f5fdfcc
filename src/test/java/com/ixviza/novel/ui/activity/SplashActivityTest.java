/*
 * Covers the launch that follows the splash screen. On a first launch it goes straight to
 * MainActivity; on a later launch it shows the server's splash image and a skip label that counts
 * down before MainActivity opens. A tap on the image opens its book, and a notification's book id
 * reaches MainActivity whether the countdown is skipped or runs out. Tests that build the activity
 * through a controller destroy it at the end, so a countdown still running cannot start an
 * activity during a later test.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.ui.fragment.BookStoreFragment;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The launch: the launcher's splash, then MainActivity on the store tab.
 */
public class SplashActivityTest extends AppTest {

    @Test
    public void secondLaunchShowsServerSplashAndCountsDownToStoreTab() {
        // With first_open_app false, the splash waits for the server's image and countdown instead
        // of leaving at once.
        SharedPreUtil.putBoolean("first_open_app", false);
        // Warms the HTTP stack, so the splash answers within the 2 s timer as on a phone.
        RetrofitUtil.getApiClient().getSplash().blockingFirst();
        SplashActivity splash = start(SplashActivity.class);
        TextView skip = splash.findViewById(R.id.tv_skip_jump);

        // The label and the decoded image must both be there before the countdown is sampled.
        waitFor(() -> skip.getVisibility() == View.VISIBLE && splash.ivSplashImg.getDrawable() instanceof BitmapDrawable);
        List<String> seen = new ArrayList<>();
        // Each poll adds a label only the first time it is seen, so seen ends up as the distinct
        // labels in the order shown.
        waitFor(() -> {
            String label = skip.getText().toString();
            if (!seen.contains(label)) seen.add(label);
            // Nothing opens before the countdown has run out.
            if (!label.equals("0s >")) assertNull(shadowOf(splash).peekNextStartedActivity());
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // Labels run down one a second to "0s >" (a busy machine may skip one).
        assertTrue(seen.toString(), seen.size() >= 3 && seen.get(seen.size() - 1).equals("0s >"));
        for (int i = 1; i < seen.size(); i++) {
            // Single-digit labels sort as strings in numeric order, so each label must sort after
            // the one that follows it; a label that repeats or goes back up fails.
            assertTrue(seen.toString(), seen.get(i - 1).compareTo(seen.get(i)) > 0);
        }
        // isFinishing shows that the splash called finish as it handed over to MainActivity.
        assertTrue(splash.isFinishing());

        MainActivity main = next(splash);
        assertStoreTabShown(main);
    }

    @Test
    public void aTapOnTheServersSplashOpensItsBook() {
        SharedPreUtil.putBoolean("first_open_app", false);
        RetrofitUtil.getApiClient().getSplash().blockingFirst();
        // Built through a controller rather than start, so the test can destroy it at the end.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        waitFor(() -> splash.ivSplashImg.getDrawable() instanceof BitmapDrawable);
        click(splash, R.id.iv_splash_img);
        Intent detail = shadowOf(splash).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 keeps a missing bookId extra from passing as book 1.
        assertEquals(1, detail.getIntExtra("bookId", 0));
        // Stops the countdown, which would otherwise open the main screen during the next test.
        controller.destroy();
    }

    @Test
    public void aNotificationsBookReachesMainAfterTheServersSplash() {
        SharedPreUtil.putBoolean("first_open_app", false);
        RetrofitUtil.getApiClient().getSplash().blockingFirst();
        // The extras a notification would carry; bookId is a string here, not an int.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("page", "Book_Detail").putExtra("bookId", "2");
        // Runs once with a tap on skip and once letting the countdown run out; both ways must
        // forward the same book id.
        for (boolean skip : new boolean[]{true, false}) {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, push).setup();
            SplashActivity splash = controller.get();
            waitFor(() -> splash.findViewById(R.id.tv_skip_jump).getVisibility() == View.VISIBLE);
            if (skip) click(splash, R.id.tv_skip_jump);
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            // The notification's extras reach MainActivity nested as notificationBundle inside
            // extra_bundle.
            Bundle sent = shadowOf(splash).getNextStartedActivity().getBundleExtra("extra_bundle");
            assertEquals("2", sent.getBundle("notificationBundle").getString("bookId"));
            controller.destroy();
        }
    }

    @Test
    public void firstLaunchGoesStraightToMain() {
        // first_open_app is not set here, so the splash takes its first-launch path; the last
        // assertion shows it stores false afterwards.
        SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(View.GONE, splash.findViewById(R.id.tv_skip_jump).getVisibility());
        assertTrue(splash.isFinishing());

        MainActivity main = next(splash);
        assertStoreTabShown(main);
        assertFalse(SharedPreUtil.getBoolean("first_open_app", true));
    }

    private static void assertStoreTabShown(MainActivity main) {
        // Tab fragments are found by their titles used as tags; a missing shelf tag shows that
        // only the store tab has been created.
        Fragment store = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store));
        assertTrue(store instanceof BookStoreFragment);
        assertTrue(store.isVisible());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.shelf)));
        assertNotNull(main.findViewById(R.id.tabBar));
    }
}
