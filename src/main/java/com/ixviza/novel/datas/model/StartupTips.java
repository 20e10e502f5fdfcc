/*
 * Serializable holder of an id, tips text, action code and bid.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class StartupTips implements Serializable{
    public int id;
    public String tips;
    public int action;
    public int bid;
}
