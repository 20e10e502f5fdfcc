/*
 * Book record with public fields matching server JSON keys; convertFromMyBook builds one from a
 * shelf entry.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class Book implements Serializable {

    public int id;
    public int cid;
    public int type;
    public String name;
    public String img;
    public String topic;
    public String author;
    public String pere;
    public float score;
    public int chapter_count;
    public String remake;
    public int reader_num;
    public int is_new;
    public int todat_uv;

    public boolean currentLang;

    /**
     * Copies only id, name, img and currentLang; every other field keeps its default, so score is
     * 0 and author is null.
     */
    public static Book convertFromMyBook(MyBook myBook) {
        Book book = new Book();
        book.id = myBook.id;
        book.name = myBook.name;
        book.img = myBook.img;
        book.currentLang = myBook.currentLang;
        return book;
    }

}
