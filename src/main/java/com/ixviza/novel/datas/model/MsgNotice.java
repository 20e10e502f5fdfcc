/*
 * Pairs a title with an integer unread count that defaults to 0.
 */
package com.ixviza.novel.datas.model;

public class MsgNotice {

    public String title;

    public int unReadCount;
}
