package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class Message implements Serializable {
    /**
     * id : 1
     * type : 1
     * sub_type : 0
     * title:"",
     * create_time : 1521274026
     * content : 成功发表评论闲读书院评论了你
     * response : 恭喜您！您在闲读书院发表的评论闲读书院正在由闲读书院为你运作中
     * candf_id : 0
     * to_nickname : ""
     * to_head : ""
     * img : /7893f757-15d8-48a8-acb8-67903beb093f.jpg
     */

    public int id;
    public int type;
    /**
     * sub_type is a String although the sample shows a number; Gson reads either into a String.
     */
    public String sub_type;
    public String title;
    /**
     * The sample 1521274026 has ten digits, so it counts seconds, not milliseconds.
     */
    public long create_time;
    public String content;
    public String response;
    public int candf_id;
    public String to_nickname;
    public String to_head;
    public String img;

}
