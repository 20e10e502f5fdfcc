/*
 * Drives the recharge screen through a purchase and checks what each outcome leaves behind:
 * toasts, the reader's coins, the purchase stored under google_play and the result screen.
 * openAndBuyFirstPrice logs in, opens the screen, taps the first price and returns once a purchase
 * intent sender has been requested. finishPurchaseScreen then plays the system's part by running
 * the recorded purchase screen and handing its result back. The paid case installs
 * PaidBillingService before the screen opens, and the no-billing case makes the billing action
 * unbindable before the screen opens.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.PaidBillingService;
import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.TestApp;
import com.ixviza.novel.utils.SharedPreUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RechargeActivityTest extends AppTest {

    private RechargeActivity openAndBuyFirstPrice() {
        login("reader@example.com", "reader123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class)
                .putExtra("payType", 5).putExtra("openType", 0).putExtra("mode", 1);
        RechargeActivity recharge = start(RechargeActivity.class, intent);
        RecyclerView list = recharge.findViewById(R.id.recycle_view);
        // getChildAt returns null until all three price rows are laid out, so the first row cannot
        // be clicked any earlier.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("$0.99", text(list.getChildAt(0), R.id.tv_price));
        list.getChildAt(0).performClick();
        // The click itself does not start the purchase, so the test polls until Robolectric
        // records the intent sender request.
        waitFor(() -> shadowOf(recharge).getLastIntentSenderRequest() != null);
        return recharge;
    }

    /**
     * Plays the system's part: opens the purchase screen that the buy intent sender started (Robolectric
     * only records it) and hands its result back.
     */
    private static void finishPurchaseScreen(Activity activity) throws Exception {
        Intent buy = shadowOf(activity).getNextStartedActivity();
        // The recorded intent's component is started as a real activity, so the result code and
        // data it sets become the purchase result.
        Activity screen = start(Class.forName(buy.getComponent().getClassName()).asSubclass(Activity.class), buy);
        // receiveResult delivers that result to the recharge screen's onActivityResult, as the
        // system would.
        shadowOf(activity).receiveResult(buy, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidPurchaseEndsCancelledWithoutCoins() throws Exception {
        RechargeActivity recharge = openAndBuyFirstPrice();
        // The server holds one order as soon as the purchase starts, before anything is paid.
        assertEquals(1, server.orders.size());
        finishPurchaseScreen(recharge);
        waitFor(() -> "Payment cancelled".equals(toast()));
        assertNull(shadowOf(recharge).getNextStartedActivity());
        // Without the paid service, the result counts as a cancel: no result screen opens, the
        // balance stays at 50 and nothing waits for verification.
        assertEquals(50, server.userByEmail("reader@example.com").coins);
        assertEquals("", SharedPreUtil.getString("google_play"));
    }

    @Test
    public void paidPurchaseAsksServerForCoinsAndShowsRefusal() throws Exception {
        // Installed before the screen opens, so the purchase screen reports a payment.
        PaidBillingService billing = PaidBillingService.install(RuntimeEnvironment.getApplication());
        RechargeActivity recharge = openAndBuyFirstPrice();
        // The single order is the one just created, and its id must come back as the stored
        // purchase's developerPayload.
        String order = server.orders.keySet().iterator().next();
        finishPurchaseScreen(recharge);
        // the purchase waits in google_play for the server's verification
        assertEquals(order, new JSONObject(SharedPreUtil.getString("google_play")).getString("developerPayload"));
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        PayResultActivity result = next(recharge);
        assertEquals("Payment failed", text(result, R.id.result_text));
        assertEquals("This server cannot verify Google Play purchases.", toast());
        // The server refuses to verify, so the coins stay at 50 while the billing service still
        // owns the item under its product id.
        assertEquals(50, server.userByEmail("reader@example.com").coins);
        assertTrue(billing.owned.containsKey("shubi0.99"));
    }

    @Test
    public void noBillingServiceRefusesThePurchase() {
        // With the billing action unbindable, the screen shows the same toast once on loading and
        // again on each tap.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(TestApp.BILLING.getAction());
        login("reader@example.com", "reader123");
        RechargeActivity recharge = start(RechargeActivity.class);
        RecyclerView list = recharge.findViewById(R.id.recycle_view);
        waitFor(() -> list.getChildCount() == 3 && "Google Play billing is not available".equals(toast()));
        // Clears the toast from loading, so the wait after the tap can only match a new one.
        ShadowToast.reset();
        list.getChildAt(0).performClick();
        waitFor(() -> "Google Play billing is not available".equals(toast()));
        assertNull(shadowOf(recharge).getLastIntentSenderRequest());
    }
}
