// Stands in for the BaseRecyclerViewAdapterHelper 2.x API (com.chad.library), which no registry serves.
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Added with RecyclerView.addOnItemTouchListener: reports taps on the child views that the rows
 * registered with BaseViewHolder.addOnClickListener. The position is the row's index in the data
 * (the header row is not counted).
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    private View pressedView;
    private BaseViewHolder pressedHolder;
    private float downX;
    private float downY;

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    /**
     * Only a child's tap is reported here, found by tracking down, move and up. The library's
     * listener also shows the child's pressed state and has a separate callback for long presses
     * on child views; this stub does neither.
     */
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedView = null;
                downX = e.getX();
                downY = e.getY();
                View child = rv.findChildViewUnder(downX, downY);
                if (child != null && rv.getChildViewHolder(child) instanceof BaseViewHolder) {
                    BaseViewHolder holder = (BaseViewHolder) rv.getChildViewHolder(child);
                    for (int id : holder.getChildClickViewIds()) {
                        View view = holder.getView(id);
                        if (view != null && view.isShown() && contains(rv, view, downX, downY)) {
                            pressedView = view;
                            pressedHolder = holder;
                            break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop) {
                    pressedView = null;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedView != null && contains(rv, pressedView, e.getX(), e.getY())
                        && rv.getAdapter() instanceof BaseQuickAdapter) {
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    int position = pressedHolder.getLayoutPosition() - adapter.getHeaderLayoutCount();
                    if (position >= 0) {
                        onItemChildClick(adapter, pressedView, position);
                    }
                }
                pressedView = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedView = null;
                break;
        }
        return false;
    }

    // Whether (x, y), in the RecyclerView's coordinates, falls on the view.
    private static boolean contains(RecyclerView rv, View view, float x, float y) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        rv.offsetDescendantRectToMyCoords(view, rect);
        return rect.contains((int) x, (int) y);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
