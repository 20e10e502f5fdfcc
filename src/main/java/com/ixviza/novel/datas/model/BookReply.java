/*
 * Serializable reply record; create_time is a long and to_uid an int.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class BookReply implements Serializable {

    public int id;
    public String head;
    public int to_uid;
    public String content;
    public long create_time;
    public String form_name;
    public String to_name;

}
