package com.ixviza.novel.utils.googlePayUtil;

import android.text.TextUtils;

public class AuxiliaryUtils {

    /**
     * The payload is the server's order number that RechargeActivity passed to the purchase
     * flow, so a purchase without one was not made through the app's order.
     */
    public static boolean verifyDeveloperPayload(Purchase purchase) {
        return !TextUtils.isEmpty(purchase.getDeveloperPayload());
    }
}
