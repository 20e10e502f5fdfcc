package com.ixviza.novel.utils.googlePayUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned in-app item, read from the purchase JSON that the billing service returns (the same
 * JSON PayUtil reads: productId, developerPayload, purchaseToken, ...).
 */
public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String token;

    Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        sku = json.optString("productId");
        developerPayload = json.optString("developerPayload");
        token = json.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    /** The order number the app passed to launchPurchaseFlow. */
    public String getDeveloperPayload() {
        return developerPayload;
    }

    String getToken() {
        return token;
    }
}
