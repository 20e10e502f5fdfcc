/*
 * Checks the update prompt reached from the store tip once the reader has signed in today. Its web
 * view gets the release notes page, and its update button closes the dialog and opens the app's
 * Play Store listing.
 */
package com.ixviza.novel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.utils.RetrofitUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdateAppDialogTest extends AppTest {

    @Test
    public void thePromptShowsTheNewVersionPageAndOpensTheStoreListing() {
        // Once signed in today, the store's tip tells this older app of the stand-in's newer version.
        login("reader@example.com", "reader123");
        // blockingFirst waits for the sign response, so the sign-in is done before MainActivity
        // starts.
        RetrofitUtil.getApiClient().sign().blockingFirst();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.tv_tips) != null
                && "Version 1.5.0 is ready to download".equals(text(main, R.id.tv_tips)));
        click(main, R.id.tv_tips);
        // The store's popup may come up at any time; the prompt is found among the shown dialogs.
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof UpdateAppDialog).findFirst().get();
        WebView webView = dialog.findViewById(R.id.webView);
        // The page arrives after the dialog shows, so the test waits until a load with a base URL
        // is recorded.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h2>New version</h2>"));

        dialog.findViewById(R.id.tv_update).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixviza.novel", store.getDataString());
    }
}
