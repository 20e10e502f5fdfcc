package com.ixviza.novel.utils;

/**
 * Request signature for the sign header.
 */
public class SignUtil {

    /**
     * 32-character lowercase hex MD5 of the text.
     */
    public static String makeMD5(String text) {
        return MD5Utils.getMd5Value(text);
    }
}
