/*
 * Titled group of books; Gson fills items from either items or chapterbooksInfo.
 */
package com.ixviza.novel.datas.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookDetailFooter implements Serializable {

    public String title;
    @SerializedName(value = "items", alternate = "chapterbooksInfo")
    public List<Book> items;

}
