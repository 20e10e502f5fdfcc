package com.ixviza.novel.datas;

/**
 * Response envelope: numeric status, message text and a payload of type T.
 */
public class SimpleResponse<T> {

    /**
     * status : 0
     * msg : success
     * data : {}
     */

    public int status;
    public String msg;
    public T data;

}
