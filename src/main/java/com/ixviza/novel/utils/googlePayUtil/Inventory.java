package com.ixviza.novel.utils.googlePayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-app items the user owns, by SKU, as the inventory query found them.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    /** Null when the item is not owned. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
