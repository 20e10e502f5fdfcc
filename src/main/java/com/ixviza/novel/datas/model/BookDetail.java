/*
 * Book detail model that Gson fills from server JSON, holding facts about one book together with
 * its chapter, comment and footer lists. Each constructor fills only the fields a caller already
 * has and leaves the three lists null.
 */
package com.ixviza.novel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookDetail implements Serializable {

    public int type;
    public int bid;
    public String img;
    public String author;
    public String title;
    public String rightsDesc;
    /**
     * Defaults to false; only the six-argument constructor sets it.
     */
    public boolean limit_time = false;

    public String name;
    public int cid;
    public float score;
    public String remake;
    public int chapter_num;
    public int comment_num;
    public int reader_num;
    public String statement;
    public int is_mybook;

    /**
     * Gson reads this list from either chapterList or chapterArray and writes it back as
     * chapterList; the two list fields below work the same way with their own key pairs.
     */
    @SerializedName(value = "chapterList", alternate = "chapterArray")
    public List<Chapter> chapterList;
    @SerializedName(value = "comment", alternate = "commentArray")
    public List<BookComment> comment;
    @SerializedName(value = "bookDetailFooterList", alternate = "booksFooterArray")
    public List<BookDetailFooter> bookDetailFooterList;

    public BookDetail() {
    }

    public BookDetail(int bid, String name, int cid) {
        this.bid = bid;
        this.name = name;
        this.cid = cid;
    }

    /**
     * The two three-argument constructors differ by the third parameter's type: an int sets cid,
     * while a String sets img.
     */
    public BookDetail(int bid, String name, String img) {
        this.bid = bid;
        this.name = name;
        this.img = img;
    }

    public BookDetail(int bid, String name, String img, int cid, String author, boolean limit_time) {
        this.bid = bid;
        this.name = name;
        this.img = img;
        this.cid = cid;
        this.author = author;
        this.limit_time = limit_time;
    }

    public BookDetail(int bid, String name, String img, String author) {
        this.bid = bid;
        this.name = name;
        this.img = img;
        this.author = author;
    }
}
