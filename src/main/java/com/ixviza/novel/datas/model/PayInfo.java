/*
 * Payment order data with a redirect URL and an order number at the top level, plus two nested
 * groups of gateway fields, palinfo and qhinfo. Both nested classes are non-static inner classes,
 * so building one by hand needs an enclosing PayInfo, as in payInfo.new Ocean(). Ocean exposes
 * each of its eighteen fields through a getter and setter pair, while the other nested class is
 * read through its public fields only. All amounts, currencies and URLs are kept as strings and
 * are not parsed here.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

/**
 *  Ocean
 *  {
 *      "redirect_url":   购买页面跳转
 *      "order_number":   订单号
 *      "qhinfo":        以下为 qihoo字段
 *          {
 *              "noticeUrl":          回调
 *              "pages":              横竖屏
 *              "methods":            扣款方式
 *              "account":            账号
 *              "backUrl":            点击返回后跳转页面
 *              "billing_lastName":   姓
 *              "billing_city":       城市
 *              "billing_country":    国家
 *              "billing_address":    地址
 *              "billing_firstName":  名
 *              "billing_email":      邮箱
 *              "billing_phone":      电话号码
 *              "order_amount":       金额
 *              "order_currency":     支付货币类型
 *              "terminal":           PCwap:pc端    Mobile:移动端
 *              "signValue":          签名串
 *              "billing_zip":        邮编
 *          }
 *  }
 */
public class PayInfo implements Serializable {

    /**
     * Fixes the stream identity of PayInfo so stored objects keep matching across recompiles.
     */
    private static final long serialVersionUID = 288311160540644755L;

    /**
     * Nested gateway group; Gson leaves it null when the response has no palinfo object.
     */
    public PayPal palinfo;

    /**
     * Fields are public with no accessors; money is text, so a value like 9.99 stays the string
     * "9.99".
     */
    public class PayPal {
        public String subject;
        public String order_number;
        public String mc_currency;
        public String money;
        public String backUrl;
    }

    public String redirect_url;
    /**
     * Top-level order number; Ocean keeps its own separate order_number field, and nothing here
     * keeps the two in sync.
     */
    public String order_number;
    /**
     * Gateway fields read from the qhinfo key; null when that key is absent.
     */
    public Ocean qhinfo;

    /**
     * Serializable on its own, but as an inner class each instance also refers to its enclosing
     * PayInfo.
     */
    public class Ocean implements Serializable {

        /**
         * Separate version id, so Ocean's stream form is fixed independently of PayInfo's.
         */
        private static final long serialVersionUID = -2354565390663586666L;
        public String pages;
        public String methods;
        public String account;
        public String backUrl;
        public String noticeUrl;
        public String billing_lastName;
        public String billing_city;
        public String billing_country;
        public String billing_address;
        public String billing_firstName;
        public String billing_email;
        public String billing_phone;
        /**
         * The amount stays a string, so a value such as 0.99 passes through exactly as sent.
         */
        public String order_amount;
        public String order_currency;
        public String terminal;
        /**
         * Stored as given; nothing in this class computes or checks the signature.
         */
        public String signValue;
        public String billing_zip;
        /**
         * Shares its name with the outer order_number but is a distinct field, reached through
         * getOrder_number.
         */
        public String order_number;

        /**
         * The accessors below only read or write the matching public field, with no validation, so
         * null or empty values pass through unchanged.
         */
        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getBackUrl() {
            return backUrl;
        }

        public void setBackUrl(String backUrl) {
            this.backUrl = backUrl;
        }

        public String getBilling_address() {
            return billing_address;
        }

        public void setBilling_address(String billing_address) {
            this.billing_address = billing_address;
        }

        public String getBilling_city() {
            return billing_city;
        }

        public void setBilling_city(String billing_city) {
            this.billing_city = billing_city;
        }

        public String getBilling_country() {
            return billing_country;
        }

        public void setBilling_country(String billing_country) {
            this.billing_country = billing_country;
        }

        public String getBilling_email() {
            return billing_email;
        }

        public void setBilling_email(String billing_email) {
            this.billing_email = billing_email;
        }

        public String getBilling_firstName() {
            return billing_firstName;
        }

        public void setBilling_firstName(String billing_firstName) {
            this.billing_firstName = billing_firstName;
        }

        public String getBilling_lastName() {
            return billing_lastName;
        }

        public void setBilling_lastName(String billing_lastName) {
            this.billing_lastName = billing_lastName;
        }

        public String getBilling_phone() {
            return billing_phone;
        }

        public void setBilling_phone(String billing_phone) {
            this.billing_phone = billing_phone;
        }

        public String getBilling_zip() {
            return billing_zip;
        }

        public void setBilling_zip(String billing_zip) {
            this.billing_zip = billing_zip;
        }

        public String getMethods() {
            return methods;
        }

        public void setMethods(String methods) {
            this.methods = methods;
        }

        public String getNoticeUrl() {
            return noticeUrl;
        }

        public void setNoticeUrl(String noticeUrl) {
            this.noticeUrl = noticeUrl;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public String getOrder_currency() {
            return order_currency;
        }

        public void setOrder_currency(String order_currency) {
            this.order_currency = order_currency;
        }

        public String getOrder_number() {
            return order_number;
        }

        /**
         * Writes only Ocean's own order number; the top-level PayInfo.order_number is left as it
         * was.
         */
        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getPages() {
            return pages;
        }

        public void setPages(String pages) {
            this.pages = pages;
        }

        public String getSignValue() {
            return signValue;
        }

        public void setSignValue(String signValue) {
            this.signValue = signValue;
        }

        public String getTerminal() {
            return terminal;
        }

        public void setTerminal(String terminal) {
            this.terminal = terminal;
        }

    }
}
