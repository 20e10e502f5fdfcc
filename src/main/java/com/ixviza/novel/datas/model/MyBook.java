/*
 * Serializable shelf item that is either a single book or a recommendation slot holding a list of
 * Book items, told apart by itemType.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;
import java.util.List;

public class MyBook implements Serializable {

    /**
     * id : 1
     * name : 我的书架
     * img : /fe9ebb72-2a4b-4198-8851-e5cb895c4af2.jpg
     */

    public boolean isChecked = false;  //是否被选中标识

    public boolean currentLang;        //是否是当前应用语言

    public int itemType;        //ItemType: 书架书籍是1，推荐位是2
    public int id;
    public int cid;
    public int page;                  //推荐位 当前页
    public int type;                  //类型：1普通推荐位 2猜你喜欢推荐位 0普通书籍
    public String name;
    public String newChapter;
    public String img;                //icon
    public String remark;
    public int is_new;                //是否最新:0 不是最新，1最新


    /**
     * 推荐位的书籍列表
     */
    public List<Book> items;


    /**
     * Fills a single entry; items stays null and itemType is left at 0, which is neither the shelf
     * value 1 nor the slot value 2.
     */
    public MyBook(int id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    /**
     * Builds a slot from its book list only; id, name and img stay unset.
     */
    public MyBook(List<Book> items) {
        this.items = items;
    }
}
