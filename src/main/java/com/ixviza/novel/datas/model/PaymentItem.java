/*
 * Price list response: an optional discount window plus the purchasable coin packages. Both nested
 * classes are static, so Gson or callers can create them without a PaymentItem instance.
 */
package com.ixviza.novel.datas.model;

import java.util.List;

public class PaymentItem {

    /**
     * disType : 1
     * disStartTs : 1531274053
     * disEndTs : 1541274053
     */

    public DiscountDataBean discountData;

    /**
     * id : 1
     * coin : 10
     * firstRecharge : false
     * first_recharge : 0      不是首冲
     * first_coin : 8
     * price : 0.99
     * currency : USD
     * preCoin : 100
     * extra : 0
     * type : 0
     * disDesc : 9.9折
     */

    public List<PriceListBean> priceList;

    public static class DiscountDataBean {
        public int disType;
        /**
         * The discount's start and end are longs, kept exactly as received.
         */
        public long disStartTs;
        public long disEndTs;
    }

    public static class PriceListBean {
        public int id;
        public int coin;
        /**
         * firstRecharge and first_recharge are separate fields filled from separate keys, and
         * nothing here reconciles them.
         */
        public boolean firstRecharge;
        public int first_recharge;
        public int first_coin;
        public String price;
        public String currency;
        public boolean beforcurrency;
        public String preCoin;
        public int extra;
        public int type;
        public String disDesc;

        public int activitytime;

        public int activityday;

        /**
         * The only accessor in the class; every other field is read directly.
         */
        public int getId() {
            return id;
        }

    }
}
