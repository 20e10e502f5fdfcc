package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class PopupPush implements Serializable {

    /**
     * type : 0  图片类型：0app不能跳转 用图片展示 1app内部能跳转用url0连接跳  2外部链接都可以跳
     * url : 跳转链接
     * img : /7893f757-15d8-48a8-acb8-67903beb093f.jpg
     * id : 1
     * status : 0  状态：0启用 1禁用
     * start_time : 1516555616
     * end_time : 1516555616
     * number : 2  控制推送次数
     * bid : 34  推送书籍的id，点击直接跳转书籍目录页和底部全体书
     */

    public int type;
    public String url;
    public String img;
    public int id;
    public int status;
    /**
     * The sample start_time and end_time have ten digits; compare them with seconds, not
     * milliseconds.
     */
    public long start_time;
    public long end_time;
    public int number;
    public int bid;
}
