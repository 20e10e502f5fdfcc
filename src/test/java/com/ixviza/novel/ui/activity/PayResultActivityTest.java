/*
 * Opens the payment result screen with a result code and an optional remark and checks its texts
 * and that its back button closes it.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayResultActivityTest extends AppTest {

    /**
     * result 1 stands for success and 0 for failure, and remark may be null.
     */
    private static PayResultActivity open(int result, String remark) {
        return start(PayResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class)
                .putExtra("result", result).putExtra("remark", remark));
    }

    @Test
    public void showsSuccessOrFailureAndCloses() {
        PayResultActivity success = open(1, null);
        assertEquals("Payment successful", text(success, R.id.result_text));
        assertEquals("Back to reading", text(success, R.id.back_btn));
        click(success, R.id.back_btn);
        // Pressing back finishes the screen.
        assertTrue(success.isFinishing());

        assertEquals("Payment failed", text(open(0, null), R.id.result_text));
        // A non-null remark replaces the default failure text.
        assertEquals("Card declined", text(open(0, "Card declined"), R.id.result_text));
    }
}
