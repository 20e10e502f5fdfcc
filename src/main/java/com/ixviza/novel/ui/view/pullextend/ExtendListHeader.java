package com.ixviza.novel.ui.view.pullextend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The pull-down header of PullExtendLayout. It hosts one RecyclerView; the caller gives it its
 * layout manager and adapter.
 */
public class ExtendListHeader extends FrameLayout {

    private RecyclerView recyclerView;

    public ExtendListHeader(Context context) {
        this(context, null);
    }

    public ExtendListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // The list is as tall as its rows, so the header's height is the grid's height.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
