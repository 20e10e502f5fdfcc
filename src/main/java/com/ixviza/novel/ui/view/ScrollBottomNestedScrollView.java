/*
 * Extends NestedScrollView with two kinds of callbacks: a scroll-to-bottom notice raised from
 * onScrollChanged, and scrolling and stop notices driven by touch events and a polling Runnable.
 * After the finger lifts, the view samples its scroll offset every 10 ms. It reports onScrolling
 * until two samples match, then reports onScrollStop once. Both listeners are optional and are
 * checked for null before each call.
 */
package com.ixviza.novel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ScrollBottomNestedScrollView extends NestedScrollView {
    OnScrollBottomListener listener;
    private OnScrollChangedListener onScrollChangedListener;
    private int currentScroll;// 当前滚动的距离
    /**
     * Re-posts itself while the offset keeps changing, so a fling yields a run of onScrolling
     * calls that ends in one onScrollStop.
     */
    private Runnable scrollChangedTask;// 判断滚动停止的Runnable
    private static final long DELAY = 10;// 检查滚动是否停止的间隔

    public ScrollBottomNestedScrollView(Context context) {
        super(context);
        initScroll();
    }

    public ScrollBottomNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroll();
    }

    public ScrollBottomNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScroll();
    }

    /**
     * 需要在自定义的ScrollView中调用这个方法
     */
    private void initScroll() {
        scrollChangedTask = new Runnable() {
            @Override
            public void run() {
                // For example, a sample of 300 after a stored 280 counts as still moving; if the
                // next sample is also 300, the stop is reported.
                int newScrollY = getScrollY();// 新的ScrollY值
                if (currentScroll == newScrollY) {// 判断新的值和老的值是否相等
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrollStop();// 回调滚动停止
                    }
                } else {
                    if (onScrollChangedListener != null) {
                        onScrollChangedListener.onScrolling();// 回调正在滚动
                    }
                    currentScroll = getScrollY();
                    postDelayed(scrollChangedTask, DELAY);// 再看看有没有滚动停止
                }
            }

        };

        /**
         * 监听手指移动和抬起操作
         */
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:// 移动
                        // During a drag, onScrolling fires only once the view has left the top,
                        // that is, when the scroll offset is above 0.
                        if (getScrollY() > 0) {
                            if (onScrollChangedListener!= null) {
                                onScrollChangedListener.onScrolling();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:// 抬起
                        // The offset at lift is the baseline. If there is no fling, the first
                        // check 10 ms later finds it unchanged and reports a stop at once.
                        currentScroll = getScrollY();
                        postDelayed(scrollChangedTask, DELAY);// 抬起之后稍等再看看有没有滚动停止
                        break;
                }
                // Returning false leaves the event to NestedScrollView, so scrolling itself still
                // works.
                return false;
            }
        });
    }

    /**
     * 设置滚动接口
     *
     * @param onScrollChangedListener
     */
    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * 滚动的回调接口
     *
     */
    public interface OnScrollChangedListener {
        public void onScrolling();

        public void onScrollStop();

    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Expects at least one child; the last child's bottom edge marks the end of the content.
        View view = getChildAt(getChildCount() - 1);
        int d = view.getBottom();
        // This is the distance left to the end. With a child bottom of 2000, a height of 800 and a
        // scroll of 1200, d is 0 and the bottom callback fires.
        d -= (getHeight() + getScrollY());
        // Only an exact 0 counts as the bottom.
        if (d == 0 ) {
            if (listener != null) {
                listener.onScrollToBottom();
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollBottomListener {
        public void onScrollToBottom();
    }
}
