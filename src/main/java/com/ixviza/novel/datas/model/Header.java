/*
 * Serializable header with title, subtitle and integer type and action codes.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class Header implements Serializable {
    public int headerType;
    public String title;
    public String subtitle;
    public int headerAction;
}
