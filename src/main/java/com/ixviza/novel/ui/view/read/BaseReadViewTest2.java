/*
 * Shows the current chapter in one TextView inside a vertical LinearLayout with 15dp side padding,
 * and ScrollChapterPageFactoryTest fills that TextView through onDraw. init opens the saved or
 * requested chapter once and sets isPrepared. Jumps, font changes and successful page turns each
 * reopen or advance the factory, then call drawCurrentChapter to refill the text. Every read-state
 * listener call is null-checked, so the view works without that listener.
 */
package com.ixviza.novel.ui.view.read;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviza.novel.datas.model.Chapter;
import com.ixviza.novel.interfaces.read.OnChapterSateChangeListener;
import com.ixviza.novel.interfaces.read.OnReadStateChangeListener;
import com.ixviza.novel.utils.LogUtil;
import com.ixviza.novel.utils.ScreenUtils;
import com.ixviza.novel.utils.SettingManager;

import java.util.List;

public class BaseReadViewTest2 extends LinearLayout {
    private static final String TAG = "BaseReadViewTest";
    public boolean isPrepared = false;
    private String bookId;
    public final TextView readerTextView;
    private final ScrollChapterPageFactoryTest scrollChapterPageFactory;
    private int mScreenWidth;// 屏幕宽
    private int mScreenHeight;// 屏幕高
    private Canvas currentCanvas;
    boolean noNext, noPre;
    protected OnReadStateChangeListener readStateChangeListener;
    private Context mContext;

    public BaseReadViewTest2(Context context, String bookId, List<Chapter> chapters,
                            OnChapterSateChangeListener onChapterSateChangeListener,
                            OnReadStateChangeListener readStateChangeListener) {
        super(context);
        mContext = context;
        this.bookId = bookId;
        this.readStateChangeListener = readStateChangeListener;
        setOrientation(LinearLayout.VERTICAL);
        readerTextView = new TextView(context);
        // Adds no extra line spacing and multiplies the line height by 1.2.
        readerTextView.setLineSpacing(0, 1.2f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        readerTextView.setLayoutParams(params);
        int sidePadding = ScreenUtils.dpToPxInt(15f);
        // Padding goes on the container, so the MATCH_PARENT TextView fills the space inside the
        // 15dp side margins.
        setPadding(sidePadding,0, sidePadding, 0);
        scrollChapterPageFactory = new ScrollChapterPageFactoryTest(context, this.bookId, chapters);
        scrollChapterPageFactory.setOnchapterSateChangeListener(onChapterSateChangeListener);
        if (this.readStateChangeListener != null){
            scrollChapterPageFactory.setOnReadStateChangeListener(this.readStateChangeListener);
        }
        addView(readerTextView);
    }

    /**
     * Status 0 returns before isPrepared is set, so a later call retries; an exception or any
     * other status still marks the view prepared.
     */
    public void init(int chapter, boolean change, int chapters) {
        if (!isPrepared) {
            try {
                int[] array = SettingManager.getInstance().getReadProgress(bookId);
                int status = scrollChapterPageFactory.openBook(change ? chapters : array[0], new int[]{
                        change ? 0 : array[1], change ? 0 : array[2]
                });
                LogUtil.i(TAG, "上次阅读位置：" + "chapter=" + array[0] + " " +
                        "startPos=" + array[1] + " " + "endPos=" + array[2]);
                if (status == 0) {
                    if (readStateChangeListener != null){
                        readStateChangeListener.onLoadChapterFailure(change ? chapters : array[0]);
                    }
                    return;
                } else if (status == 1) {
                    // Status 1 fills the TextView immediately; other non-zero statuses mark the
                    // view prepared without drawing text.
                    drawCurrentChapter();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isPrepared = true;
        }
    }

    public boolean hasChapterLastPage(){
        return scrollChapterPageFactory.hasChapterLastPage();
    }

    private void drawCurrentChapter() {
        scrollChapterPageFactory.onDraw(readerTextView);
    }

    public void jumpToChapter(int chapter) {
        scrollChapterPageFactory.openBook(chapter,new int[]{0,0});
        drawCurrentChapter();
    }

    /**
     * Keeps the saved start and end offsets but opens the given chapter with them.
     */
    public void jumpToChapter(int offsetChapterId, boolean is) {
        int[] array = SettingManager.getInstance().getReadProgress(bookId);
        int[] offsetPositions = new int[]{array[1], array[2]};
        scrollChapterPageFactory.openBook(offsetChapterId, offsetPositions);
        drawCurrentChapter();
    }
    /**
     * The factory takes the size at once; saving and refilling the text wait until init has
     * prepared the view.
     */
    public synchronized void setFontSize(int fontSize) {
        scrollChapterPageFactory.setTextFont(fontSize);
        if (isPrepared) {
            SettingManager.getInstance().saveFontSize(fontSize);
            drawCurrentChapter();
        }
    }
    /**
     * Colour is set straight on the TextView, so it applies even before preparation.
     */
    public synchronized void setTextColor(int colors) {
        readerTextView.setTextColor(colors);
    }

    /**
     * Only LOAD_SUCCESS refills the text, notifies onFlip and returns true; the end and need-buy
     * cases return false after their callbacks.
     */
    public boolean nextPage() {
        noPre = false;
        BookStatus status = scrollChapterPageFactory.nextPage();
        if (status == BookStatus.NO_NEXT_PAGE) {
            noNext = true;
            if (readStateChangeListener != null){
                readStateChangeListener.onEnd();
            }
        } else if (status == BookStatus.LOAD_SUCCESS) {
            drawCurrentChapter();
            if (readStateChangeListener != null){
                readStateChangeListener.onFlip();
            }
            requestLayout();
            return true;
        } else if (status == BookStatus.NEXT_CHAPTER_NEED_BUY) {
            if (readStateChangeListener != null){
                readStateChangeListener.onAnimEnd();
            }
        }
        return false;
    }

    /**
     * Same outcomes as nextPage in reverse, clearing noNext and setting noPre when there is no
     * earlier page.
     */
    public boolean prePage() {
        noNext = false;
        BookStatus status = scrollChapterPageFactory.prePage();
        if (status == BookStatus.NO_PRE_PAGE) {
            noPre = true;
            if (readStateChangeListener != null){
                readStateChangeListener.onEnd();
            }
            return false;
        } else if (status == BookStatus.LOAD_SUCCESS) {
            drawCurrentChapter();
            if (readStateChangeListener != null){
                readStateChangeListener.onFlip();
            }
            return true;
        } else if (status == BookStatus.NEXT_CHAPTER_NEED_BUY) {
            if (readStateChangeListener != null){
                readStateChangeListener.onAnimEnd();
            }
        }
        return false;
    }
}
