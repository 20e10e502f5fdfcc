/*
 * Serializable holder referenced by Startup.itemsObj, with a nested Book as popular.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class StartupItemsObj implements Serializable{
    public int id;
    public int action;
    public String tips;
    public String background;
    public String words;
    public Book popular;
}
