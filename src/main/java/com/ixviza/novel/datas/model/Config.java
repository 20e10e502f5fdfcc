/*
 * Plain record of an id, a title and an extra string.
 */
package com.ixviza.novel.datas.model;

public class Config {

    public int id;
    public String title;
    public String extra;

}
