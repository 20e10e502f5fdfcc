package com.ixviza.novel.ui.view.pullextend;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A vertical container of a header (the first child) and the content (the second child). The
 * header sits above the top edge; when the content is at its top, pulling down scrolls the layout
 * to reveal it. Scroll 0 is the resting state with the header hidden.
 */
public class PullExtendLayout extends ViewGroup {

    private static final int ANIM_DURATION = 250;

    private final int touchSlop;
    private boolean pullLoadEnabled = true;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public PullExtendLayout(Context context) {
        this(context, null);
    }

    public PullExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Pull-to-load at the bottom. This layout has no footer, so the flag is only kept.
     */
    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /**
     * Animates the layout's own scroll offset to y: 0 hides the header, minus its height shows it.
     */
    public void smoothScrollTo(int y) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private View getHeader() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getContent() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getHeaderHeight() {
        View header = getHeader();
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View header = getHeader();
        if (header != null) {
            measureChild(header, widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
        View content = getContent();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View header = getHeader();
        if (header != null) {
            header.layout(0, -header.getMeasuredHeight(), header.getMeasuredWidth(), 0);
        }
        View content = getContent();
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    /**
     * True while the content can still scroll up, so a pull down belongs to it.
     */
    private boolean contentCanScrollUp() {
        View content = getContent();
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                if (animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Pull down on content at its top, or push an open header back up.
                if ((dy > touchSlop && !contentCanScrollUp()) || (dy < -touchSlop && getScrollY() < 0)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The finger moves the layout at half speed, between hidden and fully shown.
                int y = getScrollY() - (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                scrollTo(0, Math.max(-getHeaderHeight(), Math.min(0, y)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Past half the header it opens fully, otherwise it closes.
                smoothScrollTo(getScrollY() < -getHeaderHeight() / 2 ? -getHeaderHeight() : 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
