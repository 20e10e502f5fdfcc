/*
 * Pairs the list of shelf entries with the last book read.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;
import java.util.List;

public class MyBookModule implements Serializable {

    public List<MyBook> myBookList;
    public Book lastReadedBook;

}
