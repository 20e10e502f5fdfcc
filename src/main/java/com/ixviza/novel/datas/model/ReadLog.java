/*
 * One entry holding a create_date string, an explain text and its list of Book items.
 */
package com.ixviza.novel.datas.model;

import java.util.List;

public class ReadLog {

    /**
     * create_date : 2018-08-21
     * explain :
     * data : []
     */

    public String create_date;
    public String explain;
    public List<Book> data;

}
