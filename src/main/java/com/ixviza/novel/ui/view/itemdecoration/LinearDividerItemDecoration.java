package com.ixviza.novel.ui.view.itemdecoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A thin divider (the theme's list divider) between the rows of a linear list. orientation is
 * VERTICAL (1) or HORIZONTAL (0).
 */
public class LinearDividerItemDecoration extends DividerItemDecoration {

    public LinearDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
