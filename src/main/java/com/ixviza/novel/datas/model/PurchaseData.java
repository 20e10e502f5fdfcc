/*
 * Purchase record whose fields, including time and state, are all held as strings.
 */
package com.ixviza.novel.datas.model;

public class PurchaseData {

    public String orderId;
    public String packageName;
    public String productId;
    public String purchaseTime;
    public String purchaseState;
    public String developerPayload;
    public String purchaseToken;

}
