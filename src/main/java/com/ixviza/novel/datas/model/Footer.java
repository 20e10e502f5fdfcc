/*
 * Serializable footer with a title and integer type and action codes.
 */
package com.ixviza.novel.datas.model;

import java.io.Serializable;

public class Footer implements Serializable {
    public String title;
    public int footerType;
    public int footerAction;
}
