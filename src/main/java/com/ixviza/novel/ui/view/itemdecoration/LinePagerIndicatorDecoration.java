package com.ixviza.novel.ui.view.itemdecoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Page indicator for a horizontal, paged list: one short line per item under the list, the line
 * of the current page drawn in the active colour. Nothing is drawn for a single page.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    private static final int COLOR_ACTIVE = 0xFFF05A4F;
    private static final int COLOR_INACTIVE = 0xFFCCCCCC;

    private final float density = Resources.getSystem().getDisplayMetrics().density;
    /** Height reserved under the items for the indicator. */
    private final int indicatorHeight = (int) (16 * density);
    private final float strokeWidth = 2 * density;
    private final float itemLength = 16 * density;
    private final float itemPadding = 4 * density;
    private final Paint paint = new Paint();

    public LinePagerIndicatorDecoration() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = indicatorHeight;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() < 2
                || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = adapter.getItemCount();
        float totalLength = itemLength * itemCount + itemPadding * (itemCount - 1);
        float startX = (parent.getWidth() - totalLength) / 2f;
        float y = parent.getHeight() - indicatorHeight / 2f;

        paint.setColor(COLOR_INACTIVE);
        float step = itemLength + itemPadding;
        for (int i = 0; i < itemCount; i++) {
            c.drawLine(startX + i * step, y, startX + i * step + itemLength, y, paint);
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int active = layoutManager.findFirstVisibleItemPosition();
        if (active == RecyclerView.NO_POSITION) {
            return;
        }
        // How far the first visible page has moved out to the left, from 0 to 1.
        View activeChild = layoutManager.findViewByPosition(active);
        float progress = 0f;
        if (activeChild != null && activeChild.getWidth() > 0) {
            progress = -activeChild.getLeft() / (float) activeChild.getWidth();
        }
        paint.setColor(COLOR_ACTIVE);
        float activeStart = startX + active * step;
        if (progress == 0f) {
            c.drawLine(activeStart, y, activeStart + itemLength, y, paint);
        } else {
            // While swiping, the highlight leaves this line and fills the next one.
            float part = itemLength * progress;
            c.drawLine(activeStart + part, y, activeStart + itemLength, y, paint);
            if (active < itemCount - 1) {
                float nextStart = activeStart + step;
                c.drawLine(nextStart, y, nextStart + part, y, paint);
            }
        }
    }
}
