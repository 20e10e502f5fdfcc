/*
 * Checks the top-up screen: it shows the reader's balance and name and two payment methods, and
 * each row opens RechargeActivity with mode and openType extras. The first row starts it at once
 * with mode 1. The second row opens a dialog whose card choice sends mode 2 and then closes the
 * dialog.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TopupActivityTest extends AppTest {

    @Test
    public void showsBalanceAndMethodsAndOpensRecharge() {
        login("reader@example.com", "reader123");
        TopupActivity topup = start(TopupActivity.class);
        RecyclerView list = topup.findViewById(R.id.recycleView);
        // The adapter count confirms both methods arrived, and the child count that both rows are
        // laid out and can be clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("50", text(topup, R.id.tv_balance));
        assertEquals("Reader", text(topup, R.id.tv_name));

        // mode 1: straight to the recharge screen with the row's pay type, open type and mode
        list.getChildAt(0).performClick();
        Intent direct = shadowOf(topup).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), direct.getComponent().getClassName());
        assertEquals(1, direct.getIntExtra("mode", 0));
        // Each default differs from the expected value, so a missing extra fails rather than
        // passes.
        assertEquals(0, direct.getIntExtra("openType", -1));

        // mode 3: the dialog picks the mode (card = 2)
        list.getChildAt(1).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_card);
        dialog.performClick();
        Intent chosen = shadowOf(topup).getNextStartedActivity();
        assertEquals(2, chosen.getIntExtra("mode", 0));
        assertEquals(0, chosen.getIntExtra("openType", -1));
        // Choosing an option in the dialog also dismisses it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
