/*
 * Serializable data with profile fields, a float price, two counts and the list of MineBtn
 * entries.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;
import java.util.List;

public class MinePageData implements Serializable {

    public int id;
    public String nickname;
    public String head;
    public float price;
    public int gender;
    public int system_count;
    public int mine_count;
    public List<MineBtn> mineBtnList;

}
