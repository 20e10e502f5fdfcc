/*
 * Checks how the main screen handles store purchases when it starts: a purchase recorded as
 * pending in shared preferences is sent to the server for verification, and when nothing is
 * pending, owned purchases that carry the app's order number are consumed.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.PaidBillingService;
import com.ixviza.novel.AppTest;
import com.ixviza.novel.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The pending Google Play purchase that MainActivity handles on resume. */
public class MainActivityPurchaseTest extends AppTest {

    @Test
    public void pendingPurchaseIsSentForVerificationAndKeptWhenRefused() {
        login("reader@example.com", "reader123");
        // own returns the purchase data that is stored as pending, and this server refuses to
        // verify it.
        String pending = new PaidBillingService(RuntimeEnvironment.getApplication()).own("shubi0.99", "NV1");
        SharedPreUtil.putString("google_play", pending);
        start(MainActivity.class);
        waitFor(() -> "This server cannot verify Google Play purchases.".equals(toast()));
        // The refused purchase leaves the pending value in place.
        assertEquals(pending, SharedPreUtil.getString("google_play"));
    }

    @Test
    public void ownedPurchaseIsConsumedWhenNothingIsPending() {
        login("reader@example.com", "reader123");
        // Here the service comes from install, and its consumedTokens and owned maps are what the
        // test reads.
        PaidBillingService billing = PaidBillingService.install(RuntimeEnvironment.getApplication());
        billing.own("shubi0.99", "NV1");
        billing.own("shubi4.99", "");
        start(MainActivity.class);
        // Only the purchase with order number NV1 is consumed, and its token is the product id
        // prefixed with token-.
        waitFor(() -> !billing.consumedTokens.isEmpty());
        assertEquals("[token-shubi0.99]", billing.consumedTokens.toString());
        // the purchase without the app's order number is left alone
        assertTrue(billing.owned.containsKey("shubi4.99"));
    }
}
