/*
 * Formats a date, and a remaining duration, as display strings.
 */
package com.ixviza.novel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * For example "2024-03-05 14:07".
     */
    public static String formatDate2s(Date date) {
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * A remaining time in milliseconds as "1d 02:03:04", or "02:03:04" under a day.
     */
    public static String formatDayTime(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        // Example: 93,784,000 ms is 93,784 s, which is 1 day with 7,384 s left: 2 h, 3 min and 4
        // s, giving "1d 02:03:04".
        String time = String.format(Locale.US, "%02d:%02d:%02d",
                seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "d " + time : time;
    }
}
