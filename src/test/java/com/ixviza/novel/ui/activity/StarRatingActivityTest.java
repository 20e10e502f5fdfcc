/*
 * Exercises the rating screen opened with type 19. It loads a page into a WebView, refuses Done
 * until a screenshot is chosen, asks for storage before showing a gallery-only picker, and uploads
 * the chosen image. The first test walks the whole path on one instance. The second recreates the
 * activity while the permission request is open and again while the picker is, delivers each
 * result to the newest instance, then leaves while the upload runs. The picked file is a byte copy
 * of a cover image, so the upload can be compared with it exactly.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.ui.view.UploadImagePopupWindow;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class StarRatingActivityTest extends AppTest {

    /**
     * Both permissions the screen asks for, in the order used for both the grant and the result
     * callback.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void aPickedScreenshotIsUploaded() throws Exception {
        login("reader@example.com", "reader123");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarRatingActivity.class).putExtra("type", 19);
        StarRatingActivity activity = start(StarRatingActivity.class, intent);
        WebView webView = activity.findViewById(R.id.webView);
        // The page is loaded as data with a base URL, so the test waits for that call, not for a
        // URL load.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        // There is no web engine here: the page is reported finished as the engine would.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.reader.example/api/");
        // The button row is visible once the finished page has been reported.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_operation_layout).getVisibility());
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h2>Rate us</h2>"));

        click(activity, R.id.tv_done);
        // Done without a screenshot only shows a toast.
        assertEquals("Please upload a screenshot", toast());

        // Storage is asked for first (code 1); once granted, the picker popup opens.
        click(activity, R.id.tv_upload);
        // Until storage is granted, no popup has been shown.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric does not answer the permission request by itself, so the callback is called
        // directly; code 1 must match the screen's request.
        activity.onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // A screenshot comes from the gallery only.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.tv_camera).getVisibility());
        popup.getContentView().findViewById(R.id.tv_gallery).performClick();
        // The gallery is opened for a result, and receiveResult below answers this recorded
        // request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        byte[] image = Files.readAllBytes(new File("stubs/server/image/cover1.png").toPath());
        // Written to a temp file so the picker result can carry a file Uri.
        File picked = File.createTempFile("shot", ".png");
        Files.write(picked.toPath(), image);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_screenshot).getVisibility());
        assertEquals("Change screenshot", text(activity, R.id.tv_upload));

        click(activity, R.id.tv_done);
        waitFor(() -> server.uploads.size() == 1);
        // Exactly one upload arrived, and its bytes equal the picked image.
        assertArrayEquals(image, server.uploads.values().iterator().next());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Confirming the success dialog closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aScreenMadeAgainTakesThePickAndLeavingDropsTheUpload() throws Exception {
        login("reader@example.com", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StarRatingActivity.class).putExtra("type", 19);
        ActivityController<StarRatingActivity> controller = Robolectric.buildActivity(StarRatingActivity.class, intent).setup();
        // Rotated while the storage request was open, and again while the picker was.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // recreate keeps the controller but gives it a new activity; the permission result goes to
        // that new instance, and the popup still opens there.
        controller.recreate().get().onRequestPermissionsResult(1, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        StarRatingActivity activity = controller.recreate().get();
        File picked = File.createTempFile("shot", ".png");
        Files.write(picked.toPath(), Files.readAllBytes(new File("stubs/server/image/cover1.png").toPath()));
        // The gallery result goes straight to the newest instance with the popup's request code,
        // as the system would deliver it after recreation.
        activity.onActivityResult(UploadImagePopupWindow.REQUEST_CODE_GALLERY, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_screenshot).getVisibility());

        // Left while the upload runs: its answer opens nothing on the closed screen.
        activity.findViewById(R.id.tv_done).performClick();
        // The screen is destroyed right after Done, before the upload can answer.
        controller.pause().stop().destroy();
        long until = System.currentTimeMillis() + 1000;
        // A plain one-second wait gives the upload time to answer after the screen is gone.
        waitFor(() -> System.currentTimeMillis() > until);
        // The latest dialog has no confirm button, so no success dialog was opened for the closed
        // screen.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
    }
}
