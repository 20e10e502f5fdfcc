/*
 * Serializable entry holding a sort order, title, content and an isExpand flag that starts false.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class FAndQ implements Serializable {

    public int id;
    public int sort;
    public String title;
    public String content;
    public boolean isExpand = false;
}
