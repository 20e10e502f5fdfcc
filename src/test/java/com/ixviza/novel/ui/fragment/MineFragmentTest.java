/*
 * Checks the mine tab of MainActivity for a logged-in and a logged-out reader. It covers the
 * profile texts and unread badge, and reloads on a repeated tab tap or a resume. It also covers
 * logout when the server drops the token, daily sign-in through the store tip, avatar upload from
 * gallery or camera, nickname editing, and which activity each entry opens. openMine shows the tab
 * and idles the main looper before views are looked up. entry finds a list row by its title, and
 * badges records the text drawn onto a view. reader reads the logged-in user's record straight
 * from the server, so tests can change it behind the app and assert on what the app wrote.
 */
package com.ixviza.novel.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.ui.activity.FAndQActivity;
import com.ixviza.novel.ui.activity.FeedbackActivity;
import com.ixviza.novel.ui.activity.LoginActivity;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.ui.activity.MsgNoticeActivity;
import com.ixviza.novel.ui.activity.MyCommentsActivity;
import com.ixviza.novel.ui.activity.ReadLogActivity;
import com.ixviza.novel.ui.activity.RecordActivity;
import com.ixviza.novel.ui.activity.SettingActivity;
import com.ixviza.novel.ui.activity.StarRatingActivity;
import com.ixviza.novel.ui.activity.TopupActivity;
import com.ixviza.novel.ui.view.TabBarView;
import com.ixviza.novel.utils.UserManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.Data;

public class MineFragmentTest extends AppTest {

    private static MainActivity openMine() {
        MainActivity main = start(MainActivity.class);
        ((TabBarView) main.findViewById(R.id.tabBar)).getTab(2).performClick();
        // Idling the main looper runs the work the click queued, such as the tab switch, before
        // the caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The row of the mine tab's entry list with that title. */
    private static View entry(MainActivity main, int titleRes) {
        // Only the RecyclerView's attached children are searched, so an entry that is not laid out
        // is reported as missing.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.mine))
                .getView().findViewById(R.id.recycle_view);
        String title = main.getString(titleRes);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) return row;
        }
        throw new AssertionError("no entry " + title);
    }

    /** The texts drawn on the view in that many draws. */
    private static List<String> badges(View view, int draws) {
        List<String> texts = new ArrayList<>();
        // The 1x1 bitmap only gives the canvas a target. This drawText overload is overridden to
        // record each string instead of drawing it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        // Each draw appends that draw's texts, so two draws of a single badge give two entries, as
        // in ["3", "3"].
        for (int i = 0; i < draws; i++) view.draw(canvas);
        return texts;
    }

    private Data.User reader() {
        return server.users.get(1);
    }

    @Test
    public void showsTheUsersNameCoinsAndUnreadCount() {
        login("reader@example.com", "reader123");
        MainActivity main = openMine();
        waitFor(() -> "Reader".equals(text(main, R.id.tv_name)));
        // The reader starts with 50 coins and user id 1.
        assertEquals("50", text(main, R.id.tv_balance));
        assertEquals("ID: 1", text(main, R.id.tv_user_id));
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        // Three system messages are unread; the notices entry carries the count.
        View notices = entry(main, R.string.message_record);
        assertEquals("3", ((TextView) notices.findViewById(R.id.tv_count)).getText().toString());
        // The message icon's badge shows it on every redraw.
        assertEquals(Arrays.asList("3", "3"), badges(main.findViewById(R.id.iv_message), 2));

        // A fast second tap on the tab reloads, as does every resume.
        reader().coins = 75;
        TabBarView tabBar = main.findViewById(R.id.tabBar);
        tabBar.getTab(2).performClick();
        tabBar.getTab(2).performClick();
        // The coins changed only on the server, so 75 on screen shows that the tab loaded again.
        waitFor(() -> "75".equals(text(main, R.id.tv_balance)));
    }

    @Test
    public void loggedOutShowsTheLoginEntryAndAnExpiredTokenLogsOut() {
        // The activity is built with a controller rather than start, so the test can pause and
        // resume the same activity later. Nobody is logged in at this point.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabBarView) main.findViewById(R.id.tabBar)).getTab(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_sign).getVisibility());
        click(main, R.id.tv_login);
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // intent that the message icon starts.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.iv_message);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back from the login screen, the tab reloads.
        login("reader@example.com", "reader123");
        controller.pause().resume();
        // The name can appear only if the reload used the login done after the activity was set
        // up.
        waitFor(() -> "Reader".equals(text(main, R.id.tv_name)));
        // The server forgets the token: the next load logs out and shows the login entry again.
        server.tokens.clear();
        controller.pause().resume();
        waitFor(() -> main.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE);
        // The logout reaches UserManager, not just the views.
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void signingInFromTheStoreTipAddsTheDaysCoinsOnce() {
        login("reader@example.com", "reader123");
        MainActivity main = start(MainActivity.class);
        // The store's tip asks to sign in; it moves to the mine tab with "showsign".
        waitFor(() -> main.findViewById(R.id.tv_tips) != null && main.findViewById(R.id.tv_tips).isShown());
        click(main, R.id.tv_tips);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_coin) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reader starts with 50 coins, so the day's 10 coins bring the balance to 60, both on
        // screen and on the server.
        assertEquals("Signed in: +10 coins", ((TextView) dialog.findViewById(R.id.tv_sign_coin)).getText().toString());
        waitFor(() -> "60".equals(text(main, R.id.tv_balance)));
        assertEquals(60, reader().coins);
        dialog.findViewById(R.id.imageCancel).performClick();

        // The flag was cleared: showing the tab again does not sign again.
        ((TabBarView) main.findViewById(R.id.tabBar)).getTab(0).performClick();
        ((TabBarView) main.findViewById(R.id.tabBar)).getTab(2).performClick();
        // A second sign-in the same day is refused with the server's message.
        click(main, R.id.tv_sign);
        // The refused sign leaves the balance at 60, and the toast carries the server's own text.
        waitFor(() -> "You have already signed in today.".equals(toast()));
        assertEquals(60, reader().coins);

        // Next day: "showsign" on the hidden, already added tab signs in again.
        reader().lastSignDay = null;
        ((TabBarView) main.findViewById(R.id.tabBar)).getTab(1).performClick();
        // Tab 1 hides the mine tab first. Moving back with the sign flag signs again: 60 + 10 =
        // 70.
        main.moveMineSignViewFragment();
        waitFor(() -> reader().coins == 70);
        waitFor(() -> "70".equals(text(main, R.id.tv_balance)));
    }

    @Test
    public void aPickedImageBecomesTheAvatar() throws Exception {
        login("reader@example.com", "reader123");
        MainActivity main = openMine();
        waitFor(() -> "Reader".equals(text(main, R.id.tv_name)));

        // Without storage the picker is not opened.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(main, R.id.iv_icon);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_gallery).performClick();
        assertEquals(main.getString(R.string.mine_sd_card_not_found), toast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(main, R.id.iv_icon);
        popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.tv_camera).getVisibility());
        popup.getContentView().findViewById(R.id.tv_gallery).performClick();
        // Choosing a source closes the popup before the picker opens.
        assertFalse(popup.isShowing());
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A PNG from the server's image folder is copied to a temp file and returned as a file
        // URI, so the upload can be compared byte for byte.
        byte[] image = Files.readAllBytes(new File("stubs/server/image/head.png").toPath());
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), image);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> reader().head.startsWith("/image/upload/"));
        // server.uploads maps the stored path to the uploaded bytes. Gender is still 1, so saving
        // the avatar leaves the other profile fields as they were.
        assertArrayEquals(image, server.uploads.get(reader().head));
        assertEquals(1, reader().gender);
    }

    @Test
    public void aCameraPhotoBecomesTheAvatarOnceTheCameraIsAllowed() {
        login("reader@example.com", "reader123");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = openMine();
        waitFor(() -> "Reader".equals(text(main, R.id.tv_name)));
        click(main, R.id.iv_icon);
        shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
        // The fragment asks for the camera; the grant reaches the popup through it.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // A camera result carries the photo as a Bitmap under the data extra. An 8x8 image is
        // enough for an upload, which is stored under a .jpg path.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, photo);
        waitFor(() -> reader().head.startsWith("/image/upload/") && reader().head.endsWith(".jpg"));
    }

    @Test
    public void editingTheNicknameSavesIt() {
        login("reader@example.com", "reader123");
        MainActivity main = openMine();
        waitFor(() -> "Reader".equals(text(main, R.id.tv_name)));
        click(main, R.id.tv_name);
        View popup = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        EditText edit = popup.findViewById(R.id.edit_text);
        // The editor opens prefilled with the current name.
        assertEquals("Reader", edit.getText().toString());
        edit.setText("Nell");
        popup.findViewById(R.id.tv_post).performClick();
        waitFor(() -> "Nell".equals(text(main, R.id.tv_name)));
        assertEquals("Nell", reader().name);
        assertEquals(1, reader().gender);
    }

    @Test
    public void entriesOpenTheirScreens() {
        login("reader@example.com", "reader123");
        MainActivity main = openMine();
        waitFor(() -> "Reader".equals(text(main, R.id.tv_name)));
        // Title, screen, and the "type" extra where the screen takes one.
        Object[][] entries = {
                {R.string.message_record, MsgNoticeActivity.class, null},
                {R.string.mine_message_records, RecordActivity.class, 1},
                {R.string.recharge_record, RecordActivity.class, 2},
                {R.string.my_consume, RecordActivity.class, 3},
                {R.string.read_history, ReadLogActivity.class, null},
                {R.string.my_reviews, MyCommentsActivity.class, null},
                {R.string.f_and_q, FAndQActivity.class, null},
                {R.string.feedback, FeedbackActivity.class, null},
                {R.string.mine_rate_us, StarRatingActivity.class, 19},
                {R.string.settings, SettingActivity.class, null},
        };
        for (Object[] e : entries) {
            entry(main, (Integer) e[0]).performClick();
            // Each click starts one activity and getNextStartedActivity pops it, so each pass of
            // the loop checks only its own entry's intent.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), intent.getComponent().getClassName());
            if (e[2] != null) assertEquals(e[2], intent.getIntExtra("type", 0));
        }
        click(main, R.id.tv_top_up);
        assertEquals(TopupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
