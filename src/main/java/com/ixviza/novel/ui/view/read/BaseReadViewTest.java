/*
 * A vertical LinearLayout wraps one inner ReadView, which shows a whole chapter as one tall
 * scrolled view and hands text layout and drawing to a ScrollChapterPageFactory. The view takes
 * its height from the factory, not the parent. After each successful open, page turn or font
 * change, onReadViewHeight is copied into mViewHeight. requestLayout then lets onMeasure apply
 * that height, and postInvalidate redraws through the factory. The outer isPrepared flag is shared
 * with the inner view and holds back saving settings and relayout until init has opened a chapter.
 */
package com.ixviza.novel.ui.view.read;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import com.ixviza.novel.datas.model.Chapter;
import com.ixviza.novel.interfaces.read.OnChapterSateChangeListener;
import com.ixviza.novel.interfaces.read.OnReadStateChangeListener;
import com.ixviza.novel.utils.LogUtil;
import com.ixviza.novel.utils.ScreenUtils;
import com.ixviza.novel.utils.SettingManager;

import java.util.List;

public class BaseReadViewTest extends LinearLayout {
    private static final String TAG = "BaseReadViewTest";
    /**
     * Set only by ReadView.init once opening has not returned status 0; setFontSize and
     * setTextColor check it before persisting or redrawing.
     */
    public boolean isPrepared = false;
    public ReadView readView;
    public BaseReadViewTest(Context context, String bookId, List<Chapter> chapters,
                            OnChapterSateChangeListener onChapterSateChangeListener,
                            OnReadStateChangeListener readStateChangeListener) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        readView = new ReadView(context, bookId, chapters, onChapterSateChangeListener, readStateChangeListener);
        addView(readView);
    }

    /**
     * Opens the chapter first, then gives the inner view full-size params; onMeasure still decides
     * the final size.
     */
    public void init(int chapter, boolean change, int chapters) {
        readView.init(chapter, change, chapters);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        readView.setLayoutParams(params);
    }

    public class ReadView extends View {
        private final ScrollChapterPageFactory scrollChapterPageFactory;
        private String bookId;
        private int mScreenWidth;// 屏幕宽
        private int mViewHeight;
        private Canvas currentCanvas;
        /**
         * Set when a turn hits the end in that direction, and each one is cleared by a turn the
         * other way.
         */
        boolean noNext, noPre;
        protected OnReadStateChangeListener readStateChangeListener;

        public ReadView(Context context, String bookId, List<Chapter> chapters,
                        OnChapterSateChangeListener onChapterSateChangeListener,
                        OnReadStateChangeListener readStateChangeListener) {
            super(context);
            this.readStateChangeListener = readStateChangeListener;
            this.bookId = bookId;
            mScreenWidth = ScreenUtils.getScreenWidth();
            // Placeholder height of five screens (a 2000px screen gives 10000px) until a chapter
            // opens with status 1.
            mViewHeight = ScreenUtils.getScreenHeight() * 5;
            currentCanvas = new Canvas();
            scrollChapterPageFactory = new ScrollChapterPageFactory(context, this.bookId, chapters);
            scrollChapterPageFactory.setOnchapterSateChangeListener(onChapterSateChangeListener);
            scrollChapterPageFactory.setOnReadStateChangeListener(readStateChangeListener);
        }

        /**
         * Runs its body at most once per successful preparation; callers may invoke it again while
         * isPrepared is still false.
         */
        public synchronized void init(int chapter, boolean change, int chapters) {
            if (!isPrepared) {
                try {
                    int[] array = SettingManager.getInstance().getReadProgress(bookId);
                    // With change true the chapter index comes from the chapters argument and
                    // offsets are 0,0; otherwise the saved chapter array[0] opens at saved offsets
                    // array[1] and array[2].
                    int status = scrollChapterPageFactory.openBook(change ? chapters : array[0], new int[]{
                            change ? 0 : array[1], change ? 0 : array[2]
                    });
                    // Logs the saved position even when change is true and it was not used.
                    LogUtil.i(TAG, "上次阅读位置：" + "chapter=" + array[0] + " " +
                            "startPos=" + array[1] + " " + "endPos=" + array[2]);

                    // Returning here skips setting isPrepared, so a later init call tries to open
                    // the chapter again.
                    if (status == 0) {
                        readStateChangeListener.onLoadChapterFailure(change ? chapters : array[0]);
                        return;
                    } else if (status == 1) {
                        mViewHeight = scrollChapterPageFactory.onReadViewHeight();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isPrepared = true;
            }
        }
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Ignores the parent's specs: the size is always screen width by mViewHeight, so the
            // MATCH_PARENT params set in init do not shrink it.
            setMeasuredDimension(mScreenWidth, mViewHeight);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            currentCanvas = canvas;
            drawCurrentChapter(canvas);
        }

        public boolean hasChapterLastPage(){
            return scrollChapterPageFactory.hasChapterLastPage();
        }

        /**
         * Draws on currentCanvas, which onDraw assigns just before this call, so it is the same
         * canvas as the argument.
         */
        private void drawCurrentChapter(Canvas canvas) {
            scrollChapterPageFactory.onDraw(currentCanvas);
        }

        /**
         * The height is read before requestLayout so that the next onMeasure sees the new
         * chapter's size.
         */
        public void jumpToChapter(int chapter) {
            scrollChapterPageFactory.openBook(chapter,new int[]{0,0});
            mViewHeight = scrollChapterPageFactory.onReadViewHeight();
            requestLayout();
            postInvalidate();
        }

        /**
         * Reuses the saved start and end offsets but applies them to the given chapter instead of
         * the saved one.
         */
        public void jumpToChapter(int offsetChapterId, boolean is) {
            int[] array = SettingManager.getInstance().getReadProgress(bookId);
            int[] offsetPositions = new int[]{array[1], array[2]};
            scrollChapterPageFactory.openBook(offsetChapterId, offsetPositions);
            mViewHeight = scrollChapterPageFactory.onReadViewHeight();
            // 重绘界面
            requestLayout();

            postInvalidate();
        }

        /**
         * The factory gets the new size right away, but it is saved and the view is re-measured
         * only after preparation.
         */
        public synchronized void setFontSize(int fontSize) {
            scrollChapterPageFactory.setTextFont(fontSize);
            if (isPrepared) {
                SettingManager.getInstance().saveFontSize(fontSize);
                mViewHeight = scrollChapterPageFactory.onReadViewHeight();
                // 重绘界面
                requestLayout();
                postInvalidate();
            }
        }

        public synchronized void setTextColor(int colors) {
            scrollChapterPageFactory.setTextColor(colors);
            if (isPrepared) {
                postInvalidate();
            }
        }

        /**
         * Returns true only on LOAD_SUCCESS; load-failure statuses return false without any
         * listener callback.
         */
        public boolean nextPage() {
            noPre = false;
            BookStatus status = scrollChapterPageFactory.nextPage();
            if (status == BookStatus.NO_NEXT_PAGE) {
                noNext = true;
                readStateChangeListener.onEnd();
            } else if (status == BookStatus.LOAD_SUCCESS) {
                mViewHeight = scrollChapterPageFactory.onReadViewHeight();
                // 重绘界面
                requestLayout();
                postInvalidate();
                readStateChangeListener.onFlip();
                return true;
            } else if (status == BookStatus.NEXT_CHAPTER_NEED_BUY) {
                readStateChangeListener.onAnimEnd();
            }
            return false;
        }

        /**
         * Mirrors nextPage: noNext is cleared first, and only LOAD_SUCCESS updates the height,
         * redraws and returns true.
         */
        public boolean prePage() {
            noNext = false;
            BookStatus status = scrollChapterPageFactory.prePage();
            if (status == BookStatus.NO_PRE_PAGE) {
                noPre = true;
                readStateChangeListener.onEnd();
                return false;
            } else if (status == BookStatus.LOAD_SUCCESS) {

                mViewHeight = scrollChapterPageFactory.onReadViewHeight();
                // 重绘界面
                requestLayout();
                postInvalidate();
                readStateChangeListener.onFlip();
                return true;
            } else if (status == BookStatus.NEXT_CHAPTER_NEED_BUY) {
                readStateChangeListener.onAnimEnd();
            }
            return false;
        }
    }
}
