package com.ixviza.novel.ui.view.read;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixviza.novel.datas.model.Chapter;
import com.ixviza.novel.interfaces.read.OnChapterSateChangeListener;
import com.ixviza.novel.interfaces.read.OnReadStateChangeListener;
import com.ixviza.novel.utils.CacheManager;
import com.ixviza.novel.utils.SettingManager;
import com.ixviza.novel.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chapter source of the scrolling reader: one page is a whole chapter. Chapters are 1-based
 * positions in the list (chapter n is entry n - 1), and an entry of type 2 is readable. The text
 * comes from CacheManager's chapter cache, or for limit_time books, which are never cached, from
 * the copy kept in memory by keepLimitTimeChapter. This class fills a TextView;
 * ScrollChapterPageFactory draws the same chapter on a Canvas.
 */
public class ScrollChapterPageFactoryTest {

    /**
     * Text of limit_time chapters by "bookId_chapter", kept for the life of the process only.
     */
    private static final Map<String, String> limitTimeChapters = new HashMap<>();

    protected final Context context;
    protected final String bookId;
    /**
     * The reader's own list, refilled in place by the activity.
     */
    protected final List<Chapter> chapters;
    protected int currentChapter;
    /**
     * Text of the open chapter; null until a chapter opens.
     */
    protected String content;
    /**
     * Text size in px.
     */
    protected int fontSize;
    private OnChapterSateChangeListener chapterSateChangeListener;
    private OnReadStateChangeListener readStateChangeListener;

    public ScrollChapterPageFactoryTest(Context context, String bookId, List<Chapter> chapters) {
        this.context = context;
        this.bookId = bookId;
        this.chapters = chapters;
        fontSize = SettingManager.getInstance().getReadFontSize();
    }

    /**
     * Keeps a downloaded limit_time chapter, formatted as the cache would store it.
     */
    public static void keepLimitTimeChapter(String bookId, int chapter, String content) {
        limitTimeChapters.put(bookId + "_" + chapter,
                StringUtils.formatContent(content.replace("\r\n\r\n", "\r\n")));
    }

    public void setOnchapterSateChangeListener(OnChapterSateChangeListener listener) {
        chapterSateChangeListener = listener;
    }

    public void setOnReadStateChangeListener(OnReadStateChangeListener listener) {
        readStateChangeListener = listener;
    }

    /**
     * Opens a chapter at the given {startPos, endPos} and saves them as the reading progress.
     * Returns 1 when it opened, 0 when its text is not at hand.
     */
    public int openBook(int chapter, int[] pos) {
        String text = chapter < 1 ? null : loadChapter(chapter);
        if (text == null) return 0;
        currentChapter = chapter;
        content = text;
        SettingManager.getInstance().saveReadProgress(bookId, chapter, pos[0], pos[1]);
        if (chapterSateChangeListener != null) {
            // The list may still be empty when a cached chapter opens after a failed list load.
            chapterSateChangeListener.onChapterTitle(chapter <= chapters.size() ? chapters.get(chapter - 1).title : "");
            chapterSateChangeListener.onCurrentPercent(chapters.isEmpty() ? 0f : chapter * 100f / chapters.size());
        }
        if (readStateChangeListener != null) readStateChangeListener.onChapterChanged(chapter);
        return 1;
    }

    public BookStatus nextPage() {
        if (currentChapter >= chapters.size()) return BookStatus.NO_NEXT_PAGE;
        return turnTo(currentChapter + 1, BookStatus.NEXT_CHAPTER_LOAD_FAILURE);
    }

    public BookStatus prePage() {
        if (currentChapter <= 1) return BookStatus.NO_PRE_PAGE;
        return turnTo(currentChapter - 1, BookStatus.PRE_CHAPTER_LOAD_FAILURE);
    }

    /**
     * A locked neighbour is reported to the listener first and stays unopened; both directions
     * answer NEXT_CHAPTER_NEED_BUY, the only buy status the reader views know.
     */
    private BookStatus turnTo(int chapter, BookStatus failure) {
        if (chapters.get(chapter - 1).type != 2) {
            if (readStateChangeListener != null) readStateChangeListener.onChapterNeedBuy(chapter);
            return BookStatus.NEXT_CHAPTER_NEED_BUY;
        }
        return openBook(chapter, new int[]{0, 0}) == 1 ? BookStatus.LOAD_SUCCESS : failure;
    }

    /**
     * The whole chapter is one page, so once a chapter is open its last page is shown.
     */
    public boolean hasChapterLastPage() {
        return content != null;
    }

    public void setTextFont(int px) {
        fontSize = px;
    }

    public void onDraw(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setText(content);
    }

    /**
     * A kept limit_time download comes before any older cache file of the same chapter.
     */
    private String loadChapter(int chapter) {
        String kept = limitTimeChapters.get(bookId + "_" + chapter);
        File file = CacheManager.getChapterFile(bookId, chapter);
        if (kept != null || file == null) return kept;
        StringBuilder text = new StringBuilder();
        char[] buf = new char[4096];
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            for (int n; (n = reader.read(buf)) != -1; ) text.append(buf, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return text.toString();
    }
}
