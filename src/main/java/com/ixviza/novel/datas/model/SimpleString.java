/*
 * A single string that Gson fills from the string, code, imgurl or msg key.
 */
package com.ixviza.novel.datas.model;

import com.google.gson.annotations.SerializedName;

public class SimpleString {

    @SerializedName(value = "string", alternate = {"code", "imgurl", "msg"})
    public String string;

}
