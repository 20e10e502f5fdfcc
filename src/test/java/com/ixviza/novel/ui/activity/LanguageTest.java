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

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void newLanguageGoesWithTheNextRequests() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_select_language);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> LanguageUtil.THAI.equals(LanguageUtil.getLanguage()));

        MainActivity main = next(setting);
        // The store's lists are the server's answer for the language header TH.
        waitFor(() -> shows(main.getWindow().getDecorView(), "บ้านริมคลอง"));
    }

    @Test
    public void koreanSetsTheKoreanLocale() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.rl_select_language);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> LanguageUtil.KOREA.equals(LanguageUtil.getLanguage()));
        MainActivity main = next(setting);
        assertEquals("ko", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
