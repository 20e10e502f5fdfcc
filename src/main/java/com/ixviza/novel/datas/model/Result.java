/*
 * Integer result code with an accompanying message string.
 */
package com.ixviza.novel.datas.model;

public class Result {

    /**
     * result : 1
     * message : 重复评论
     */

    public int result;
    public String message;
}
