/*
 * Completes every buy. getBuyIntent records the purchase in owned at once and returns a
 * PendingIntent to PaidBuyActivity, which returns the same JSON as its result. getPurchases adds
 * owned to the parent's answer, and consumePurchase moves a matching token from owned to
 * consumedTokens.
 */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixviza.novel.TestApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test-only: the billing stand-in answering paid. A buy completes (PaidBuyActivity returns the
 * purchase) and the item is owned until it is consumed.
 */
public class PaidBillingService extends UnpaidBillingService {
    /** Purchase JSON by SKU. */
    public final Map<String, String> owned = new LinkedHashMap<>();
    public final List<String> consumedTokens = new ArrayList<>();

    public PaidBillingService(Context context) {
        super(context);
    }

    /** Puts a paid stand-in in place of the unpaid one for the next bindService. */
    public static PaidBillingService install(Application app) {
        PaidBillingService service = new PaidBillingService(app);
        // Replaces the service TestApp registered for the same intent; only binds made after this
        // see it, so install before the app's billing setup starts.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(TestApp.BILLING,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), service);
        return service;
    }

    public synchronized String own(String sku, String payload) {
        try {
            // The order id counts owned entries, so the first is GPA.0000-1; the token is
            // token-<sku>, so buying the same SKU again gives the same token.
            String json = new JSONObject().put("orderId", "GPA.0000-" + (owned.size() + 1))
                    .put("packageName", context.getPackageName()).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", payload).put("purchaseToken", "token-" + sku).toString();
            // A second buy of a SKU overwrites its entry rather than adding one.
            owned.put(sku, json);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // Owned before the purchase screen runs, so an inventory query sees it even if the result
        // is never handled.
        Intent intent = new Intent(context, PaidBuyActivity.class).putExtra("INAPP_PURCHASE_DATA", own(sku, developerPayload));
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = super.getPurchases(apiVersion, packageName, type, continuationToken);
        // Owned items are appended after the parent's own entries.
        bundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").addAll(owned.keySet());
        bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST").addAll(owned.values());
        // One empty signature per owned item keeps the three lists the same length.
        for (int i = 0; i < owned.size(); i++) bundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add("");
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Map.Entry<String, String> e : owned.entrySet()) {
            // Matches by text in the stored JSON, which JSONObject.toString writes without spaces
            // around the colon.
            if (e.getValue().contains("\"purchaseToken\":\"" + purchaseToken + "\"")) {
                // Removing while iterating is fine only because the method returns straight after.
                owned.remove(e.getKey());
                consumedTokens.add(purchaseToken);
                return RESULT_OK;
            }
        }
        return super.consumePurchase(apiVersion, packageName, purchaseToken);
    }

    /** The purchase screen that completes the buy. */
    public static class PaidBuyActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // RESPONSE_CODE 0 means OK; finishing at once sends the result back to the activity
            // that started the flow.
            setResult(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", getIntent().getStringExtra("INAPP_PURCHASE_DATA"))
                    .putExtra("INAPP_DATA_SIGNATURE", ""));
            finish();
        }
    }
}
