/*
 * Picks the reader view's background from a theme id. setReaderTheme switches on the id, giving
 * each swatch a drawable and night a plain color, and getReaderThemeData supplies the ids a theme
 * grid offers.
 */
package com.ixviza.novel.utils;

import android.content.Context;
import android.view.View;

import com.ixviza.novel.R;

import java.util.Arrays;
import java.util.List;

/**
 * Reader backgrounds by theme id: 0 to 4 the swatches of ThemeListAdapter, 7 night, any other id
 * the white default.
 */
public class ThemeManager {

    /**
     * Not in getReaderThemeData's list, so the grid never offers night; only a caller passing 7
     * gets it.
     */
    private static final int NIGHT = 7;

    public static void setReaderTheme(Context context, int theme, View view) {
        switch (theme) {
            case 1:
                view.setBackgroundResource(R.drawable.theme_white_fd_bg);
                break;
            case 2:
                view.setBackgroundResource(R.drawable.theme_blue_bg);
                break;
            case 3:
                view.setBackgroundResource(R.drawable.theme_gray_bg);
                break;
            case 4:
                view.setBackgroundResource(R.drawable.theme_greem_bg);
                break;
            case NIGHT:
                view.setBackgroundColor(context.getResources().getColor(R.color.black_0c));
                break;
            // Also taken by 0 and by unknown ids such as 5 or -1.
            default:
                view.setBackgroundResource(R.drawable.theme_white_bg);
                break;
        }
    }

    /**
     * The swatch ids of the theme grid.
     */
    public static List<Integer> getReaderThemeData() {
        return Arrays.asList(0, 1, 2, 3, 4);
    }
}
