package com.ixviza.novel.utils;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern BLANK = Pattern.compile("\\s+");

    /**
     * Chapter text for the cache: one paragraph a line, trimmed, indented by two spaces, with
     * blank lines dropped. "a\r\n\r\n  b " gives "  a\n  b".
     */
    public static String formatContent(String content) {
        StringBuilder sb = new StringBuilder();
        for (String line : content.split("\r\n|\r|\n")) {
            String paragraph = line.replace('\u3000', ' ').trim();
            if (paragraph.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append("  ").append(paragraph);
        }
        return sb.toString();
    }

    /**
     * Drops every whitespace character: " handler_3_abc\r" gives "handler_3_abc".
     */
    public static String replaceBlank(String str) {
        return BLANK.matcher(str).replaceAll("");
    }
}
