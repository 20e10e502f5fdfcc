/*
 * Formats a float in the default locale with at most two decimals, e.g. 3.14159 gives "3.14" and
 * 2.0 gives "2".
 */
package com.ixviza.novel.utils;

import java.text.NumberFormat;

/**
 * 数字转换控制工具
 */
public class NumberUtil {
    /**
     * 最多保留两位小数
     */
    public static String turnTwo(float number) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        System.out.println(nf.format(number));
        return nf.format(number);
    }
}
