package com.ixviza.novel.ui.view.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Empty space between items. orientation is that of the list, as with
 * LinearDividerItemDecoration: VERTICAL (1) puts the space below each item, HORIZONTAL (0) to its
 * right. In a grid the columns (or rows) are also split by half the space on each side.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private static final int VERTICAL = 1;

    private final int space;
    private final int orientation;

    public SpaceItemDecoration(int spacePx, int orientation) {
        this.space = spacePx;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean grid = parent.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() > 1;
        if (orientation == VERTICAL) {
            outRect.bottom = space;
            if (grid) {
                outRect.left = space / 2;
                outRect.right = space / 2;
            }
        } else {
            outRect.right = space;
            if (grid) {
                outRect.top = space / 2;
                outRect.bottom = space / 2;
            }
        }
    }
}
