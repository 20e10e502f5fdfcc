/*
 * Checks two settings rows. The auto-buy row flips both its switch and the isAutoBuy preference,
 * and clear cache deletes the cache files after a confirm dialog and then shows the new size.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.utils.SharedPreUtil;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTest {

    @Test
    public void autoBuyRowFlipsTheSwitchAndThePreference() {
        SettingActivity activity = start(SettingActivity.class);
        SwitchButton autoBuy = activity.findViewById(R.id.sw_auto_buy);
        assertTrue(autoBuy.isChecked());
        click(activity, R.id.rl_auto_buy_btn);
        assertFalse(autoBuy.isChecked());
        // The default passed is the opposite of the expected value, so the check fails if the key
        // was never written.
        assertFalse(SharedPreUtil.getBoolean("isAutoBuy", true));
        assertEquals("Turned off", toast());
        click(activity, R.id.rl_auto_buy_btn);
        assertTrue(SharedPreUtil.getBoolean("isAutoBuy", false));
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsItsNewSize() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chapter.txt");
        // 2048 bytes shows as 2.00KB, so the size is shown in 1024-byte units with two decimals.
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity activity = start(SettingActivity.class);
        assertEquals("2.00KB", text(activity, R.id.tv_cache_size));
        click(activity, R.id.rl_clear_cache);
        // Nothing is deleted until the dialog's confirm button is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertFalse(cached.exists());
        assertEquals("0.00B", text(activity, R.id.tv_cache_size));
        assertEquals("Cache cleared", toast());
    }
}
