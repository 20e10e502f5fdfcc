/*
 * Serializable profile returned by Api.getProfile, with price exposed as formatted text.
 */
package com.ixviza.novel.datas.model;

import com.ixviza.novel.utils.NumberUtil;

import java.io.Serializable;

public class UserProfile implements Serializable {
    public int gender;
    public String head;
    public int id;
    public String nickname;
    public float price;

    /**
     * Returns price passed through NumberUtil.turnTwo, not the raw float.
     */
    public String getPrice() {
        return NumberUtil.turnTwo(price);
    }
}
