/*
 * Serializable chapter entry in a book's chapter list.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class Chapter implements Serializable {

    /**
     * title : 第一章 斗气大陆
     * chapter_num : 1
     * type : 1
     * one_price:""
     * sort : 125
     */

    public String title;
    public int chapter_num;
    public int type;
    public String one_price;
    public int sort;

    /**
     * Sets title, number and type only; one_price stays null and sort stays 0 unless they are
     * filled from JSON.
     */
    public Chapter(String title, int chapter_num, int type) {
        this.title = title;
        this.chapter_num = chapter_num;
        this.type = type;
    }
}
