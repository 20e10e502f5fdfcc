/*
 * Generic list wrapper whose Gson names accept several server keys; dataList is read from
 * dataList, priceInfo, homedataList or homedataArray.
 */
package com.ixviza.novel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleList<T> {

    @SerializedName(value = "dataList", alternate = {"priceInfo", "homedataList", "homedataArray"})
    public List<T> dataList;
    @SerializedName(value = "paymentTips", alternate = "tipsInfo")
    public PaymentTips paymentTips;
    @SerializedName(value = "tips", alternate = "newTipsMsg")
    public StartupTips tips;

}
