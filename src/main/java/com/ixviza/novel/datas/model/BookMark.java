/*
 * Serializable reading position with a chapter, two offsets and a title; desc starts empty rather
 * than null.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class BookMark implements Serializable {

    public int chapter;
    public int startPos;//开始索引
    public int endPos;//跳过的字数
    public String title;
    public String desc = "";

}
