/*
 * Holds one image path string read from the imgurl key.
 */
package com.ixviza.novel.datas.model;

public class ImgUrlString {

    /**
     * imgurl : /image/bd7ac02b-99f1-43ae-b06c-a78250fddd5d.jpg
     */

    public String imgurl;
}
