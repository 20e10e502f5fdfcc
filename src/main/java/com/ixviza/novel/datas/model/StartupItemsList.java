/*
 * Serializable field holder used as the element type of Startup.itemsList; every field is public,
 * with no accessors or validation.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class StartupItemsList implements Serializable{
    public int id;
    public int adv_id;
    public int type;
    public String name;
    public String weburl;
    public String title;
    public String author;
    public String remake;
    public String img;
    public long disStartTs;
    public long disEndTs;
    public int disType;
    public int isDiscount;
    public int commentcount;
    public int viewcount;
    public int bid;
}
