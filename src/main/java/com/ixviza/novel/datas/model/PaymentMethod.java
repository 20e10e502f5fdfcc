package com.ixviza.novel.datas.model;

public class PaymentMethod {

    /**
     * id : 1
     * pay_type : 1
     * pic : /0f8128a7-6174-4a6a-9484-957127476bf4.png
     * mode : 1
     * name : 支付宝支付pc
     * open_type : 1
     */

    public int id;
    public int pay_type;
    /**
     * pic holds a path like the sample, not a full URL.
     */
    public String pic;
    public int mode;
    public String name;
    public int open_type;

}
