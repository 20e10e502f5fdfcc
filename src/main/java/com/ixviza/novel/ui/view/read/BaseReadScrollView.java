/*
 * Lays out a reading screen as a vertical stack of a drawn chapter title bar, a hidden top pull
 * panel, a scrolling content area, a hidden bottom pull panel and a drawn footer with battery,
 * clock and progress percent, and turns edge drags into previous or next page loads.
 * dispatchTouchEvent watches each gesture. When the inner ChapterScrollView reports it sits at its
 * top or bottom, the drag distance is written into the matching panel's height. On release, a pull
 * past releaseDist locks the panel at loadReleasedHeight and enters LOADING, which calls the
 * OnScrollLoadSateListener; a true result shows success and collapses the panel after one second,
 * otherwise it stays open until loadUpAndDownFinished or a later short release at that edge closes
 * it. Outside code feeds title, percent, battery and colors through the callbacks and setters, and
 * a tap in the middle third of the screen reports onCenterClick.
 */
package com.ixviza.novel.ui.view.read;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixviza.novel.R;
import com.ixviza.novel.interfaces.read.OnChapterSateChangeListener;
import com.ixviza.novel.interfaces.read.OnReadStateChangeListener;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.DensityUtil;
import com.ixviza.novel.utils.ScreenUtils;
import com.ixviza.novel.utils.SettingManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 阅读类自定义控件;
 */
public class BaseReadScrollView extends LinearLayout implements OnChapterSateChangeListener {


    /**
     * The single scroll container for chapter content, created in init. Its own top and bottom
     * flags decide which edge panel a drag feeds.
     */
    public ChapterScrollView chapterScrollView;

    /*上翻*/
    public View loadUpView;

    /*下翻*/
    private View loadDownView;

    /**
     * 标题;
     */
    private TitleHeaderView titleHeaderView;


    /**
     * Status text of the top panel, switched between the release, loading and success strings by
     * loadUpAndDownViewSate.
     */
    private TextView loadUpText;

    /**
     * Status text of the bottom panel, driven the same way as loadUpText.
     */
    private TextView loadDownText;


    /**
     * Mutable layout params of the top panel, starting at height 0. The height is changed in place
     * and reapplied with setLayoutParams, so the panel resizes during a drag.
     */
    private LinearLayout.LayoutParams paramsLoadUpView;

    /**
     * Same role as paramsLoadUpView, for the bottom panel.
     */
    private LinearLayout.LayoutParams paramsLoadDownView;

    /**
     * 底部信息；
     */
    private FooterStateView footerStateView;

    private static final String TAG = "BaseReadScrollView";

    /**
     * 回调;
     */
    private OnReadStateChangeListener onReadStateChangeListener;

    /**
     * 移动的位置;
     */
    private int movePosition = 0;


    /**
     * Pull distance in px that a release must exceed to start loading; at density 2.0 it is 200
     * px. Field initializers like this run after the LinearLayout constructor returns, so
     * getContext is ready, and before init reads headerHeight and footerHeight.
     */
    private int releaseDist = dp2px(100);

    /**
     * Height in px a panel is locked to while loading, and the base that later drags add to or
     * subtract from; 60 dp is 120 px at density 2.0.
     */
    private int loadReleasedHeight = dp2px(60);

    /**
     * Recorded on touch down and copied into actionDownX.
     */
    private int downX;

    /**
     * Anchor for drag distance along y. ACTION_MOVE resets it to the current finger position
     * whenever the drag is not feeding a panel, so a panel's height counts only from the moment
     * the content reached its edge.
     */
    private int downY;

    protected float actionDownX;

    protected float actionDownY;

    /**
     * Screen size from ScreenUtils, used in this class only to bound the central tap region.
     */
    protected int mScreenWidth;

    private int mScreenHeight;

    /**
     * Spinner images inside each panel: hidden in INIT and FINISHED, rotated while LOADING, and
     * showing a success drawable in SUCCESSFUL.
     */
    private ImageView loadUpProgress;

    private ImageView loadDownProgress;

    /**
     * All constructors end here; init builds the children after the field initializers have set
     * the pixel sizes.
     */
    public BaseReadScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BaseReadScrollView(Context context) {
        this(context, null);
    }

    public BaseReadScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 上翻；
     */
    private boolean isShowLoadedUpView = false;

    /**
     * 下翻；
     */
    private boolean isShowLoadedDownView = false;

    /*高度；*/
    private int headerHeight = dp2px(40);

    private int footerHeight = dp2px(40);

    /**
     * The one spinner animation shared by both panels. Null means no load is running, which
     * LOADING checks before starting a new one and calling the load listeners.
     */
    private ObjectAnimator progressRotate;

    /**
     * Panel states handled by loadUpAndDownViewSate; they are plain ints, and any order between
     * them is set only by the callers.
     */
    private static final int INIT = 1;
    private static final int LOADING = 2;
    private static final int SUCCESSFUL = 3;
    private static final int FINISHED = 4;

    /**
     * 初始化;
     */
    private void init(Context context) {
        // Children are added in display order: title, top panel, content, bottom panel, footer.
        // Both panels start GONE with zero height, and the content takes weight 1, so it fills
        // whatever the fixed 40 dp title and footer and the panel heights leave.
        mScreenWidth = ScreenUtils.getScreenWidth();
        mScreenHeight = ScreenUtils.getScreenHeight();
        setOrientation(LinearLayout.VERTICAL);//设置线性布局的摆放方向——垂直;
        //* 标题view ；
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        if (titleHeaderView == null) {
            titleHeaderView = new TitleHeaderView(context);
        }
        addView(titleHeaderView, params);

        /*上拉View*/
        loadUpView = View.inflate(context, R.layout.item_scroll_load_up, null);
        // Stays hidden with zero height until a drag at the top edge gives it a height.
        loadUpView.setVisibility(GONE);
        paramsLoadUpView = new LayoutParams(LayoutParams.MATCH_PARENT, 0);

        loadUpProgress = loadUpView.findViewById(R.id.iv_load_progress);
        loadUpText = loadUpView.findViewById(R.id.tv_load_text);
        loadUpText.setTextColor(getResources().getColor(R.color.chapter_content_night));
        addView(loadUpView, paramsLoadUpView);

        /* 内容；*/
        if (chapterScrollView == null) {
            chapterScrollView = new ChapterScrollView(context);
        }
        LinearLayout.LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        addView(chapterScrollView, params1);

        /*默认下拉view */
        loadDownView = View.inflate(context, R.layout.item_scroll_load_down, null);
        loadDownView.setVisibility(GONE);
        paramsLoadDownView = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        loadDownProgress = loadDownView.findViewById(R.id.iv_load_progress);
        loadDownText = loadDownView.findViewById(R.id.tv_load_text);
        loadDownText.setTextColor(getResources().getColor(R.color.chapter_content_night));
        addView(loadDownView, paramsLoadDownView);

        /*底部footerViw*/
        params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        if (footerStateView == null) {
            footerStateView = new FooterStateView(context);
        }
        addView(footerStateView, params);
    }

    /**
     * This only stores the theme. The battery drawable picks it up on the next
     * convertBatteryBitmap, for example via setBattery.
     */
    public void setTheme(int theme) {
        SettingManager.getInstance().saveReadTheme(theme);
    }


    /**
     * Applies one color to the title and footer text. The panel texts are reset to the fixed
     * chapter_content_night color whatever colorInt is.
     */
    public void setTitleColor(int colorInt) {
        titleHeaderView.setTitleColor(colorInt);
        footerStateView.setFooterTextColor(colorInt);
        loadUpText.setTextColor(getResources().getColor(R.color.chapter_content_night));
        loadDownText.setTextColor(getResources().getColor(R.color.chapter_content_night));
    }


    /**
     * Frees the footer's battery bitmap. After this the footer draws no battery until setBattery
     * builds a new one.
     */
    public void recycleScrollView() {
        if (footerStateView != null) {
            footerStateView.recycle();
        }
    }


    /**
     * 外部set事件；
     */
    public void setOnReadStateChangeListener(OnReadStateChangeListener onReadStateChangeListener) {
        this.onReadStateChangeListener = onReadStateChangeListener;
    }


    /**
     * 实时返回进度百分；
     */
    @Override
    public void onCurrentPercent(float percent) {
        // Passed straight to the footer, which prints it with two decimals, so 45.678 shows as
        // 45.68%.
        if (footerStateView != null) {
            footerStateView.setCurrentPercent(percent);
        }
    }


    /**
     * 章节标题回调;
     */
    @Override
    public void onChapterTitle(String chapterTitle) {
        // chapterTitle must not be null, because the header trims it; the header redraws at once.
        titleHeaderView.setChapterTitle(chapterTitle);
    }


    /**
     * 是否滚动到顶部和底部;
     */
    public void setOnScrollTopBottomListener(OnScrollTopBottomListener onScrollTopBottomListener) {
        // When set, its isOnTop and isOnBottom must also agree before an edge drag opens a panel.
        // When null, only the scroll view's own flags count.
        this.onScrollTopBottomListener = onScrollTopBottomListener;
    }

    private OnScrollTopBottomListener onScrollTopBottomListener;


    /**
     * 顶部和底部的刷新的进度状态；
     */
    public void setScrollLoadSateListener(OnScrollLoadSateListener onScrollLoadSateListener) {
        // Must be set before any pull can pass releaseDist, since LOADING calls it without a null
        // check.
        this.onScrollLoadSateListener = onScrollLoadSateListener;
    }

    private OnScrollLoadSateListener onScrollLoadSateListener;

    /**
     * 是否中心位置
     */
    private boolean center = false;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event ends in the super call and returns true, except MOVE events that feed a
        // panel. Those return false without reaching the children, so the content does not scroll
        // while a panel is being resized.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();

                // The raw touch-down point, kept apart from downY. downY is moved while the
                // content scrolls, but the tap check at release must compare against where the
                // finger first landed.
                actionDownX = downX;
                actionDownY = downY;

                //是否是中心；
                if (actionDownX >= mScreenWidth / 3 && actionDownX <= 2 * mScreenWidth / 3
                        && actionDownY >= mScreenHeight / 3 && actionDownY <= 2 * mScreenHeight / 3) {
                    this.center = true;
                } else {
                    this.center = false;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // moveY greater than downY means the finger moved down, pulling at the top;
                // smaller means it moved up.
                int moveY = (int) ev.getY();
                if (moveY - downY > 0) {
                    // At the bottom with the panel locked open, dragging down shrinks it from
                    // loadReleasedHeight, for example 120 - 40 = 80 px. Under 2 px it is collapsed
                    // and hidden, though isShowLoadedDownView stays true until release.
                    if (chapterScrollView.isLoadDown() && isShowLoadedDownView) {//下拉具有效果  已加载
                        movePosition = loadReleasedHeight - (moveY - downY);
                        paramsLoadDownView.height = movePosition;
                        loadDownView.setLayoutParams(paramsLoadDownView);
                        if (movePosition < 2) {
                            paramsLoadDownView.height = 0;
                            loadDownView.setLayoutParams(paramsLoadDownView);
                            loadDownView.setVisibility(GONE);
                        }

                        return false;
                    }

                    // At the top the top panel follows the finger. A locked panel grows from
                    // loadReleasedHeight; a fresh one grows from 0 and shows the release prompt.
                    if (chapterScrollView.isLoadUp()) {//上拉具有加载效果
                        if (isShowLoadedUpView) {//已加载
                            movePosition = loadReleasedHeight + (moveY - downY);
                            loadUpView.setVisibility(VISIBLE);
                            paramsLoadUpView.height = movePosition;
                            loadUpView.setLayoutParams(paramsLoadUpView);
                            return false;
                        } else {
                            loadUpAndDownViewSate(INIT, loadUpProgress, loadUpText);
                            movePosition = moveY - downY;
                            loadUpView.setVisibility(VISIBLE);
                            paramsLoadUpView.height = movePosition;
                            loadUpView.setLayoutParams(paramsLoadUpView);
                            return false;
                        }
                    } else
                        downY = moveY;
                } else {
                    // Moving up without a locked top panel hides it.
                    if (!isShowLoadedUpView) {
                        loadUpView.setVisibility(GONE);
                    }
                }
                /*下拉*/
                if (downY - moveY > 0) {
                    // At the top, dragging up shrinks the top panel by the same amount it grew. A
                    // locked panel keeps the gesture, while an unlocked one passes the event on to
                    // the content.
                    if (chapterScrollView.isLoadUp()) {
                        movePosition = loadReleasedHeight - (downY - moveY);
                        paramsLoadUpView.height = movePosition;
                        loadUpView.setLayoutParams(paramsLoadUpView);
                        if (movePosition < 2) {
                            loadUpView.setVisibility(GONE);
                        }

                        if (isShowLoadedUpView) {//上拉具有加载效果
                            return false;
                        }
                    }

                    // At the bottom the bottom panel grows with the upward drag, and the content
                    // is scrolled toward its child's height plus the panel height.
                    if (chapterScrollView.isLoadDown()) {
                        if (isShowLoadedDownView) {//下拉具有加载效果  已加载
                            movePosition = loadReleasedHeight + (downY - moveY);
                            chapterScrollView.scrollTo(0, chapterScrollView.getChildAt(0).getHeight() + movePosition);
                            loadDownView.setVisibility(VISIBLE);
                            paramsLoadDownView.height = movePosition;
                            loadDownView.setLayoutParams(paramsLoadDownView);
                            return false;
                        } else {
                            loadUpAndDownViewSate(INIT, loadDownProgress, loadDownText);
                            movePosition = downY - moveY;
                            chapterScrollView.scrollTo(0, chapterScrollView.getChildAt(0).getHeight() + movePosition);
                            loadDownView.setVisibility(VISIBLE);
                            paramsLoadDownView.height = movePosition;
                            loadDownView.setLayoutParams(paramsLoadDownView);
                            return false;
                        }
                    } else {
                        // Not at an edge, so the anchor follows the finger and the content scrolls
                        // normally.
                        downY = moveY;
                        super.dispatchTouchEvent(ev);
                        return true;
                    }
                } else {
                    // Moving down, or not moving, without a locked bottom panel zeroes and hides
                    // it.
                    if (!isShowLoadedDownView) {
                        paramsLoadDownView.height = 0;
                        loadDownView.setVisibility(GONE);
                    }
                }
                super.dispatchTouchEvent(ev);
                return true;

            case MotionEvent.ACTION_UP:
                // movePosition holds the last dragged panel height. Past releaseDist, the panel at
                // the current edge locks at loadReleasedHeight and starts loading; at density 2.0
                // a 250 px pull beats 200 and snaps the panel to 120 px. isLoadUp and isLoadDown
                // cannot both be true, because onScrollChanged sets their flags exclusively.
                if (movePosition > releaseDist) {
                    if (chapterScrollView.isLoadUp()) {
                        // The flag is set before LOADING because loadPrePage and loadNextPage act
                        // only on the panel whose flag is set.
                        isShowLoadedUpView = true;
                        paramsLoadUpView.height = loadReleasedHeight;
                        loadUpView.setLayoutParams(paramsLoadUpView);
                        loadUpAndDownViewSate(LOADING, loadUpProgress, loadUpText);
                        movePosition = 0;
                    } else if (chapterScrollView.isLoadDown()) {
                        isShowLoadedDownView = true;
                        paramsLoadDownView.height = loadReleasedHeight;
                        loadDownView.setLayoutParams(paramsLoadDownView);
                        loadUpAndDownViewSate(LOADING, loadDownProgress, loadDownText);
                        movePosition = 0;
                    }
                } else {
                    // A short release closes the panel at the current edge, even one that was
                    // locked open.
                    if (chapterScrollView.isLoadUp()) {
                        isShowLoadedUpView = false;
                        paramsLoadUpView.height = 0;
                        loadUpView.setLayoutParams(paramsLoadUpView);
                        loadUpView.setVisibility(GONE);
                        movePosition = 0;
                    } else if (chapterScrollView.isLoadDown()) {
                        isShowLoadedDownView = false;
                        paramsLoadDownView.height = 0;
                        loadDownView.setLayoutParams(paramsLoadDownView);
                        loadDownView.setVisibility(GONE);
                        movePosition = 0;
                    }
                }
                // 继续执行点击判断
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP and ACTION_CANCEL both reach this check. The tap fires only if the
                // touch began in the center region and the end point is within 5 px of the
                // touch-down point on both axes. onReadStateChangeListener is called without a
                // null check, so it must be set first.
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                //点击事件区域；
                if (center) {
                    if ((Math.abs(x - actionDownX) < 5 && Math.abs(y - actionDownY) < 5)) {
                        onReadStateChangeListener.onCenterClick();
                    }
                } else
                    center = false;
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }


    /**
     * Lets outside code confirm the edge state; both methods are consulted in addition to the
     * scroll view's own flags.
     */
    public interface OnScrollTopBottomListener {
        boolean isOnTop();

        boolean isOnBottom();
    }

    /**
     * Called when a pull is released past releaseDist. Returning true shows success and collapses
     * the panel after one second; false leaves it loading.
     */
    public interface OnScrollLoadSateListener {
        boolean onLoadPrePage();

        boolean onLoadNextPage();
    }

    /**
     * 上拉、下拉状态更新:
     */
    private void loadUpAndDownViewSate(int state, ImageView loadProgress, TextView loadText) {
        switch (state) {
            case INIT:
                // INIT stops any spinner and drops the animator, so a later LOADING starts a new
                // one and calls the listeners again.
                if (progressRotate != null && progressRotate.isStarted()) {
                    progressRotate.end();
                }
                progressRotate = null;
                loadProgress.setVisibility(GONE);
                loadText.setText(R.string.release_to_load);
                break;

            case LOADING:
                // LOADING calls both loadPrePage and loadNextPage, and only the one whose show
                // flag is set does anything. A non-null progressRotate means a load is already
                // running, so the listeners are not called a second time.
                loadProgress.setVisibility(VISIBLE);
                loadText.setText(R.string.loading_text);
                loadProgress.setImageDrawable(getResources().getDrawable(R.drawable.shape_read_load_progress));
                if (progressRotate == null) {
                    startLoadViewAnimation(loadProgress);
                    loadPrePage();
                    loadNextPage();
                }

                break;

            case SUCCESSFUL:
                // SUCCESSFUL ends the spinner and swaps in the success icon. That also clears
                // progressRotate, so a later LOADING can run again.
                if (progressRotate != null && progressRotate.isStarted()) {
                    progressRotate.end();
                }
                progressRotate = null;
                loadProgress.setVisibility(VISIBLE);
                loadText.setText(R.string.load_succeed);
                loadProgress.setImageDrawable(getResources().getDrawable(R.drawable.refresh_succeed));
                break;
            case FINISHED:
                if (progressRotate != null && progressRotate.isStarted()) {
                    progressRotate.end();
                }
                progressRotate = null;
                loadProgress.setVisibility(GONE);
                break;
        }
    }

    /**
     * 刷新完成后初始化各View的状态；
     */
    public void loadUpAndDownFinished() {
        // Resets both panels whether or not they are open, then scrolls the content back to its
        // top. It closes a panel left in LOADING after its listener returned false.
        loadUpAndDownViewSate(FINISHED, loadUpProgress, loadUpText);
        loadUpAndDownViewSate(FINISHED, loadDownProgress, loadDownText);

        if (isShowLoadedUpView) {
            paramsLoadUpView.height = 0;
            loadUpView.setLayoutParams(paramsLoadUpView);
            loadUpView.setVisibility(GONE);
            isShowLoadedUpView = false;
        }

        if (isShowLoadedDownView) {
            paramsLoadDownView.height = 0;
            loadDownView.setLayoutParams(paramsLoadDownView);
            loadDownView.setVisibility(GONE);
            isShowLoadedDownView = false;
        }
        chapterScrollView.scrollTo(0, 0);
    }


    private void startLoadViewAnimation(View loadProgress) {
        // Stored in progressRotate, which also marks a load as running for loadUpAndDownViewSate.
        progressRotate = ObjectAnimator.ofFloat(loadProgress, "rotation", new float[]{0.0F, 359.0F});
        progressRotate.setRepeatMode(ObjectAnimator.RESTART);
        // Repeats forever, at 280 ms per linear turn, until INIT, SUCCESSFUL or FINISHED ends it.
        progressRotate.setRepeatCount(ObjectAnimator.INFINITE);
        progressRotate.setInterpolator(new LinearInterpolator());
        progressRotate.setDuration(280L);
        progressRotate.start();
    }

    private void loadPrePage() {
        // Runs only for the top panel. On a true result it shows success, then after 1000 ms
        // collapses the panel, clears the flag and scrolls the content to its top. On false
        // nothing changes here.
        if (isShowLoadedUpView) {
            if (onScrollLoadSateListener.onLoadPrePage()) {
                loadUpAndDownViewSate(SUCCESSFUL, loadUpProgress, loadUpText);
                AppUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paramsLoadUpView.height = 0;
                        loadUpView.setLayoutParams(paramsLoadUpView);
                        loadUpView.setVisibility(GONE);
                        isShowLoadedUpView = false;
                        chapterScrollView.scrollTo(0, 0);
                    }
                }, 1000L);
            }
        }
    }

    private void loadNextPage() {
        // Mirror of loadPrePage for the bottom panel. It also scrolls the content to 0 once the
        // panel is collapsed.
        if (isShowLoadedDownView) {
            if (onScrollLoadSateListener.onLoadNextPage()) {
                loadUpAndDownViewSate(SUCCESSFUL, loadDownProgress, loadDownText);
                AppUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        paramsLoadDownView.height = 0;
                        loadDownView.setLayoutParams(paramsLoadDownView);
                        loadDownView.setVisibility(GONE);
                        isShowLoadedDownView = false;
                        chapterScrollView.scrollTo(0, 0);
                    }
                }, 1000L);
            }
        }
    }

    public void addScrollChildView(View view) {
        // ScrollView accepts only one direct child, so the old one is removed first. The new view
        // becomes the child whose height decides the bottom edge.
        chapterScrollView.removeAllViews();
        chapterScrollView.addView(view);
    }

    public void setBattery(int battery) {
        // The footer rebuilds its battery bitmap on every call, reading the saved read theme
        // again.
        footerStateView.setBattery(battery);
    }

    /**
     * Non-static inner class, so it reads the outer onScrollTopBottomListener. It tracks whether
     * it sits at its top or bottom edge and exposes that only to the outer class.
     */
    public class ChapterScrollView extends ScrollView {


        public ChapterScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initScroller();
        }

        public ChapterScrollView(Context context) {
            this(context, null);
        }

        public ChapterScrollView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        /**
         * A fresh view counts as at its top. onScrollChanged never leaves both flags true.
         */
        private boolean isScrollTop = true;
        private boolean isScrollBottom = false;

        private void initScroller() {
            // Turns off the platform overscroll glow.
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        private boolean isLoadUp() {
            // With no listener the internal flag alone decides; with one, both must report the
            // top.
            return isScrollTop && (onScrollTopBottomListener == null ? true : onScrollTopBottomListener.isOnTop());
        }

        private boolean isLoadDown() {
            return isScrollBottom && (onScrollTopBottomListener == null ? true : onScrollTopBottomListener.isOnBottom());
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);

            //是否滚动到顶部或底部;
            if (getScrollY() == 0) {
                isScrollTop = true;
                isScrollBottom = false;
            } else {
                if (getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight()) {
                    isScrollBottom = true;
                    isScrollTop = false;
                } else {
                    isScrollTop = false;
                    isScrollBottom = false;
                }
            }
        }
    }


    /**
     * 标题view;
     */
    private class TitleHeaderView extends View {

        private Paint titleNamePaint;

        /*标题字号*/
        private int titleSize = sp2px(14);

        //标题文字
        private String title = "";

        private Rect titleRect;

        public TitleHeaderView(Context context) {
            super(context);
            initTitle();
        }

        private void initTitle() {
            titleRect = new Rect();

            titleNamePaint = new Paint();
            // Starts with chapter_title_day, which setTitleColor replaces. Bounds of the empty
            // title give an empty rect until setChapterTitle runs.
            titleNamePaint.setColor(getResources().getColor(R.color.chapter_title_day));
            titleNamePaint.setTextSize(titleSize);
            titleNamePaint.setAntiAlias(true);
            titleNamePaint.getTextBounds(title, 0, title.length(), titleRect);
        }


        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTitle(canvas);
        }


        private void drawTitle(Canvas canvas) {
            //垂直居中;
            float startY = getHeight() / 2 + titleRect.height() / 2.5F;
            float startX = ScreenUtils.dpToPxInt(15);

            canvas.drawText(title, 0, title.length(), startX, startY, titleNamePaint);
        }


        private void setChapterTitle(String chapterTitle) {
            // Bounds are recomputed so drawTitle places the new text.
            this.title = chapterTitle.trim();
            titleNamePaint.getTextBounds(title, 0, title.length(), titleRect);
            invalidate();
        }


        public void setTitleColor(int colorInt) {
            titleNamePaint.setColor(colorInt);
            invalidate();
        }
    }


    /**
     * 底部状态栏；
     */
    private class FooterStateView extends View {

        /*底部字体*/
        private Paint percentPaint;
        /*当前时间*/
        private Paint currentTimePaint;

        private Rect currentBound;

        private Rect percentBound;

        /*时间格式化;*/
        private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

        /**
         * Two fixed decimals with at least one integer digit: 7.5 prints as 7.50, and 0 as 0.00.
         */
        private DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        /**
         * Battery level, default 40. The progress bar is set to 100 minus it, so 40 gives progress
         * 60.
         */
        private int battery = 40;

        private Paint batteryPaint;

        /**
         * Snapshot of batteryView drawn each frame. It is null after recycle, and then no battery
         * is drawn.
         */
        private Bitmap batteryBitmap;

        private float cPercent = 0f;

        /**
         * Starts as 0.00% from cPercent; after that only setCurrentPercent changes it.
         */
        String percentChapter = decimalFormat.format(cPercent) + "%";//进度百分比输出

        /**
         * Off-screen ProgressBar kept after each snapshot, because drawBattery and drawCurrentTime
         * read its measured height and right edge.
         */
        private ProgressBar batteryView;

        public FooterStateView(Context context) {
            super(context);
            initFooter(context);
        }

        private void initFooter(Context context) {
            currentBound = new Rect();

            currentTimePaint = new Paint();
            currentTimePaint.setColor(getResources().getColor(R.color.chapter_title_day));
            currentTimePaint.setAntiAlias(true);
            currentTimePaint.setTextSize(sp2px(15));

            percentBound = new Rect();

            percentPaint = new Paint();
            percentPaint.setColor(getResources().getColor(R.color.chapter_title_day));
            percentPaint.setAntiAlias(true);
            percentPaint.setTextSize(sp2px(15));

            batteryPaint = new Paint();
            batteryPaint.setAntiAlias(true);

            // Builds the first battery bitmap so the footer has something to draw before
            // setBattery is called.
            convertBatteryBitmap(context);
        }

        /**
         * Inflates a new detached ProgressBar on each call, sizes it to exactly 26 x 14 dp, lays
         * it out at the origin and captures its drawing cache as batteryBitmap. Laying it out at
         * (0, 0) makes getRight equal the measured width, which drawCurrentTime uses for its x
         * position.
         */
        public void convertBatteryBitmap(Context context) {

            batteryView = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.layout_battery_progress, null);
            // 主题 3 为夜间模式
            if (SettingManager.getInstance().getReadTheme() == 3) {
                batteryView.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.seekbar_battery_night_bg));
            } else {
                batteryView.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.seekbar_battery_bg));
            }
            batteryView.setProgress(100 - battery);
            batteryView.setDrawingCacheEnabled(true);

            batteryView.measure(
                    MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(context, 26), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(context, 14), MeasureSpec.EXACTLY)
            );
            batteryView.layout(0, 0,
                    batteryView.getMeasuredWidth(),
                    batteryView.getMeasuredHeight());
            batteryView.buildDrawingCache();
            // The bitmap is created before the cache is disabled and destroyed.
            batteryBitmap = Bitmap.createBitmap(batteryView.getDrawingCache());
            batteryView.setDrawingCacheEnabled(false);
            batteryView.destroyDrawingCache();
        }


        public void setFooterTextColor(int colorInt) {
            percentPaint.setColor(colorInt);
            currentTimePaint.setColor(colorInt);
            invalidate();
        }


        public void setBattery(int battery) {
            this.battery = battery;
            convertBatteryBitmap(getContext());
            invalidate();
        }

        public void setCurrentPercent(float percent) {
            percentChapter = decimalFormat.format(percent) + "%";
            invalidate();
        }


        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawBattery(canvas);
            drawCurrentTime(canvas);
            drawPercent(canvas);
        }

        private void drawBattery(Canvas canvas) {
            if (batteryBitmap != null) {
                // Left edge at 15 dp, vertically centered using the bar's measured 14 dp height.
                canvas.drawBitmap(
                        batteryBitmap,
                        dp2px(15),
                        getHeight() / 2 - batteryView.getMeasuredHeight() / 2,
                        batteryPaint
                );
            }
        }

        private void drawCurrentTime(Canvas canvas) {
            String currentTime = dateFormat.format(new Date());
            currentTimePaint.getTextBounds(currentTime, 0, currentTime.length(), currentBound);
            // batteryView.getRight() is the 26 dp width, so the time starts at 46 dp, 5 dp after
            // the battery, which spans 15 to 41 dp.
            canvas.drawText(
                    currentTime,    //文本;
                    0,              //开始索引;
                    currentTime.length(),               //结束索引;
                    batteryView.getRight() + dp2px(20), //底部开始x;
                    getHeight() / 2 + currentBound.height() / 2, //底部开始y，垂直居中;
                    currentTimePaint    //画笔;
            );
        }

        public void recycle() {
            // Guards against a second recycle and nulls the field so drawBattery skips it.
            if (batteryBitmap != null && !batteryBitmap.isRecycled()) {
                batteryBitmap.recycle();
                batteryBitmap = null;
            }
        }


        private void drawPercent(Canvas canvas) {
            // Right-aligned: x is the width minus the text width minus 15 dp. The text is
            // re-measured on each draw because its length varies.
            percentPaint.getTextBounds(percentChapter, 0, percentChapter.length(), percentBound);
            canvas.drawText(
                    percentChapter,
                    0,
                    percentChapter.length(),
                    getWidth() - percentBound.width() - dp2px(15),
                    getHeight() / 2 + percentBound.height() / 2,
                    percentPaint
            );
        }
    }


    /**
     * Rounds to the nearest pixel: 60 dp at density 2.625 is 157.5 + 0.5 = 158 px.
     */
    private int dp2px(float dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * 根据sp值和手机的分辨率。转成px值;
     */
    private int sp2px(float spValue) {
        // Uses scaledDensity, so the result follows the user's font-size setting; 14 sp at a scale
        // of 3.0 is 42 px.
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
