/*
 * Serializable button entry with id, icon, title and count; both constructors leave btnIconUrl and
 * value null and action at 0.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class MineBtn implements Serializable {

    public int id;        //点击事件的响应用id
    public int icon;
    public String btnIconUrl;
    public String title;
    public int action = 0;
    public int count;      //未读数量
    public String value;

    public MineBtn(int id, int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.count = 0;
    }
    /**
     * Same as the three-argument form, but takes the starting count instead of 0.
     */
    public MineBtn(int id, int icon, String title, int count) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.count = count;
    }
}
