package com.ixviza.novel.datas.model;

/**
 * Reached through SimpleList.paymentTips, keyed paymentTips or tipsInfo in JSON.
 */
public class PaymentTips {


    /**
     * title : 购买书币
     * content : tishi
     */

    public String title;
    public String content;
}
