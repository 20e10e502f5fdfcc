/*
 * Switches the app language from the settings screen's dialog and checks that the change reaches
 * both the locale of the main screen that follows and the language sent with later server
 * requests. choose drives the dialog, waits until LanguageUtil reports the new language and then
 * follows the activity the settings screen started. shows searches a window's view tree for a
 * text.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.utils.LanguageUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LanguageTest extends AppTest {

    /**
     * Depth-first search that returns true at the first TextView whose whole text equals text, so
     * a partial match does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Picks the language at item in the settings' list and follows the app to MainActivity. */
    private MainActivity choose(int item, String language) {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_select_language);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The item index follows the dialog's list order, 1 and 3 in the tests below, and the
        // positive button press commits the choice.
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The language change is awaited before the test takes the next activity the settings
        // screen started.
        waitFor(() -> language.equals(LanguageUtil.getLanguage()));
        return next(setting);
    }

    @Test
    public void newLanguageGoesWithTheNextRequests() {
        MainActivity main = choose(1, LanguageUtil.THAI);
        // The store's lists are the server's answer for the language header TH.
        waitFor(() -> shows(main.getWindow().getDecorView(), "บ้านริมคลอง"));
    }

    @Test
    public void koreanSetsTheKoreanLocale() {
        MainActivity main = choose(3, LanguageUtil.KOREA);
        // Checks the first locale of the new activity's configuration.
        assertEquals("ko", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
