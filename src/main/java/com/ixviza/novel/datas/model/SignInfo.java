/*
 * Serializable pair of a getCoin string and a list of ReadLog entries.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;
import java.util.List;

public class SignInfo implements Serializable {
    public String getCoin;
    public List<ReadLog> bookDataList;

}
