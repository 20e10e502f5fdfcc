/*
 * Serializable record of public fields, returned as a list by Api.getSplash.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class SplashPush implements Serializable{
    public int id;
    public int type;
    public int status;
    public String img;
    public String url;
    public long start_time;
    public long end_time;
    public int bid;
    public int number;
}
