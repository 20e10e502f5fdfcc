/*
 * Holds a single float value read from the price key.
 */
package com.ixviza.novel.datas.model;

public class MyCoins {

    /**
     * price : 128.86
     */

    public float price;
}
