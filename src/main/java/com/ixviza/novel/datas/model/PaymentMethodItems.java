/*
 * Payment method with its picture, its name and the price packages it offers, reusing
 * PaymentItem.PriceListBean for each entry.
 */
package com.ixviza.novel.datas.model;

import java.util.List;

public class PaymentMethodItems {


    /**
     * id : 1
     * pm_id : 1
     * pm_pic : /0f8128a7-6174-4a6a-9484-957127476bf4.png
     * name : 银联支付，支付宝快捷支付
     * items : [{"disType":1,"disStartTs":1531274053,"disEndTs":1541274053,"id":1,"coin":10,"firstRecharge":false,"first_recharge":0,"first_coin":8,"price":"0.99","currency":"USD","preCoin":"100","extra":0,"type":0,"disDesc":"9.9折"}]
     */

    public int id;
    /**
     * Held as text, unlike the integer id above.
     */
    public String pm_id;
    public String pm_pic;
    public String name;
    public List<PaymentItem.PriceListBean> items;


}
