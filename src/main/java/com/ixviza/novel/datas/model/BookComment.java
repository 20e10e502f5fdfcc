/*
 * Serializable comment record with public fields matching server keys; create_time is a long, and
 * praise, praiseStatus and replytotal are plain integers.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class BookComment implements Serializable {

    public int id;
    public int bookid;
    public float score;
    public String content;
    public long create_time;
    public String nickname;
    public String head;
    public String bookname;
    public String bookauthor;
    public String bookimg;
    public int status;
    public int praise;
    public int praiseStatus;
    public int replytotal;

}
