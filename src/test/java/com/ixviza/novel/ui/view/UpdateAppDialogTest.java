package com.ixviza.novel.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.ui.activity.MainActivity;

import org.junit.Test;

public class UpdateAppDialogTest extends AppTest {

    @Test
    public void thePromptShowsTheNewVersionPageAndOpensTheStoreListing() {
        MainActivity main = start(MainActivity.class);
        // As the store's tip with action 2 does, with the stand-in's "new version" config.
        UpdateAppDialog dialog = UpdateAppDialog.show(main, 18);
        WebView webView = dialog.findViewById(R.id.webView);
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<h2>New version</h2>"));

        dialog.findViewById(R.id.tv_update).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixviza.novel", store.getDataString());
    }
}
