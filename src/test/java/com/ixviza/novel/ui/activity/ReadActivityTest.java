/*
 * Exercises the reading screen against the server object: chapters are downloaded, checked against
 * their sign, decrypted, shown and written to the chapter cache, while the neighbouring chapter is
 * fetched ahead. Helpers open a book through its BookDetail extra, read the text of the first page
 * inside the scroll view, lengthen a chapter on the server so its end can be scrolled to, and pull
 * past that end with synthetic touch events. Tests also cover buying a locked chapter with coins,
 * reaching the book's end, font size and theme kept across openings, and limit_time books, whose
 * text is held in memory instead of on disk.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.read.BaseReadScrollView;
import com.ixviza.novel.ui.view.read.BaseReadViewTest2;
import com.ixviza.novel.ui.view.read.ScrollChapterPageFactoryTest;
import com.ixviza.novel.utils.CacheManager;
import com.ixviza.novel.utils.FileUtils;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.ScreenUtils;
import com.ixviza.novel.utils.SettingManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Reading a chapter: download, decrypt, cache, paging, buying and the reader settings. */
public class ReadActivityTest extends AppTest {

    @Test
    public void showsAFreeChapterDecryptedAndCachesIt() {
        // A BookDetail with only id, title and cover opens the book's first chapter.
        ReadActivity activity = open(new BookDetail(1, "The Lantern Keeper", "/image/x.png"));
        waitFor(() -> shown(activity).contains(paragraph(1, 1)));
        assertEquals("The Lantern Keeper", text(activity, R.id.book_title));
        // The shown free chapter must also be in the chapter cache.
        assertNotNull(CacheManager.getChapterFile("1", 1));
    }

    @Test
    public void wrongSignShowsTheErrorAndCachesNothing() throws Exception {
        // Called first so that the static OkHttp client exists before reflection reads it.
        RetrofitUtil.getApiClient();
        Field client = RetrofitUtil.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        // Swaps the static client for one whose interceptor sets the sign of every getContent
        // answer to 0, so the content no longer matches it, while other answers pass untouched.
        client.set(null, ((OkHttpClient) client.get(null)).newBuilder().addInterceptor(chain -> {
            Response r = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith("book/getContent")) return r;
            // The body can be read only once, so the rewritten string is attached as a new body
            // with the same content type.
            String body = r.body().string().replaceFirst("\"sign\":\"\\w+\"", "\"sign\":\"0\"");
            return r.newBuilder().body(ResponseBody.create(r.body().contentType(), body)).build();
        }).build());
        ReadActivity activity = open(new BookDetail(1, "The Lantern Keeper", "/image/x.png"));
        waitFor(() -> "The chapter could not be opened".equals(toast()));
        // A failed sign check shows nothing and writes nothing to the cache.
        assertEquals("", shown(activity));
        assertNull(CacheManager.getChapterFile("1", 1));
    }

    @Test
    public void pagingShowsTheNextChapterAndFetchesTheOneAfter() {
        // Lengthening chapter 1 gives the scroll view room to reach its end.
        lengthen(1, 1);
        ReadActivity activity = open(new BookDetail(1, "The Lantern Keeper", "/image/x.png"));
        // Opening chapter 1 fetches chapter 2 ahead but not chapter 3, which is fetched only once
        // the reader has moved to 2.
        waitFor(() -> CacheManager.getChapterFile("1", 2) != null);
        assertNull(CacheManager.getChapterFile("1", 3));
        pullUp(activity);
        waitFor(() -> shown(activity).contains(paragraph(1, 2)));
        waitFor(() -> CacheManager.getChapterFile("1", 3) != null);
    }

    @Test
    public void buyingTakesTheCoinsAndOpensTheChapter() {
        login("reader@example.com", "reader123");
        // The fourth argument is the chapter to open, here 2, and the last argument, false, marks
        // the book as not limit_time.
        ReadActivity activity = open(new BookDetail(2, "Salt and Starlight", "/image/x.png", 2, "a", false));
        // The neighbour is fetched last, so the wallet's balance has come by then.
        waitFor(() -> CacheManager.getChapterFile("2", 1) != null);
        assertTrue(shown(activity).contains(paragraph(2, 2)));
        // The add button offers to unlock the next chapter, and confirming spends the reader's
        // coins.
        click(activity, R.id.chapter_add_btn);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView confirm = dialog.findViewById(R.id.confirm_btn);
        assertEquals("Unlock", confirm.getText().toString());
        confirm.performClick();
        waitFor(() -> shown(activity).contains(paragraph(2, 3)));
        // The balance, 50 before the purchase as the test below shows, falls to 35, so the chapter
        // cost 15 coins.
        assertEquals(35, server.userByEmail("reader@example.com").coins);
    }

    @Test
    public void aRefusedPurchaseClosesItsLoadingDialog() {
        login("reader@example.com", "reader123");
        ReadActivity activity = open(new BookDetail(2, "Salt and Starlight", "/image/x.png", 2, "a", false));
        waitFor(() -> CacheManager.getChapterFile("2", 1) != null);
        // With no coins left, the server refuses the purchase.
        server.userByEmail("reader@example.com").coins = 0;
        click(activity, R.id.chapter_add_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog shown after confirming is the loading dialog, and it must close even though
        // the purchase failed, leaving chapter 2 on screen.
        assertTrue(loading instanceof LoadingDialog);
        waitFor(() -> !loading.isShowing());
        assertTrue(shown(activity).contains(paragraph(2, 2)));
    }

    @Test
    public void aSavedChapterThatIsNotAtHandFallsBackToTheOpenedOne() {
        // A one-chapter book whose saved place is a chapter with no text at hand.
        server.books.get(5).chapters.subList(1, 3).clear();
        // The saved place is chapter 3, which no longer exists, so the screen has to show chapter
        // 1.
        SettingManager.getInstance().saveReadProgress("5", 3, 0, 0);
        ReadActivity activity = open(new BookDetail(5, "Book 5", "/image/x.png"));
        waitFor(() -> shown(activity).contains(paragraph(5, 1)));
    }

    @Test
    public void pullingIntoALockedChapterOffersToBuyItAndPastTheLastEndsTheBook() {
        login("reader@example.com", "reader123");
        lengthen(2, 2);
        ReadActivity activity = open(new BookDetail(2, "Salt and Starlight", "/image/x.png", 2, "a", false));
        // The neighbour is fetched last, so the wallet's balance has come by then.
        waitFor(() -> CacheManager.getChapterFile("2", 1) != null);
        assertTrue(shown(activity).contains(paragraph(2, 2)));
        // Pulling past chapter 2 into the locked chapter 3 brings up the unlock offer instead of
        // turning the page.
        pullUp(activity);
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn);
        assertEquals("Unlock", confirm.getText().toString());
        // Cancelling the offer keeps chapter 2 on screen and spends nothing, so the balance stays
        // 50.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity).contains(paragraph(2, 2)));
        assertEquals(50, server.userByEmail("reader@example.com").coins);

        lengthen(5, 3);
        // Book 5 opens at chapter 3, its last, so pulling past it starts the end screen and
        // finishes the reader.
        ReadActivity last = open(new BookDetail(5, "Book 5", "/image/x.png", 3, "a", false));
        waitFor(() -> shown(last).contains(paragraph(5, 3)));
        pullUp(last);
        assertEquals(ReadEndActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
        assertTrue(last.isFinishing());
    }

    @Test
    public void fontSizeAndThemeChangeAndAreKept() {
        ReadActivity activity = open(new BookDetail(1, "The Lantern Keeper", "/image/x.png"));
        waitFor(() -> shown(activity).length() > 0);
        click(activity, R.id.setting_btn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.size_add_btn).performClick();
        // One press of the size button gives 19 dp, compared in pixels.
        waitFor(() -> textView(activity).getTextSize() == ScreenUtils.dpToPxInt(19));
        RecyclerView themes = popup.getContentView().findViewById(R.id.theme_list);
        // The third swatch, index 2, is the blue theme.
        themes.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.theme_blue_bg, background(activity));
        assertTrue(themes.getChildAt(2).isSelected());
        activity.finish();

        ReadActivity again = open(new BookDetail(1, "The Lantern Keeper", "/image/x.png"));
        waitFor(() -> shown(again).length() > 0);
        // Size and theme come back on the next opening, and 0f is the float tolerance.
        assertEquals(ScreenUtils.dpToPxInt(19), textView(again).getTextSize(), 0f);
        assertEquals(R.drawable.theme_blue_bg, background(again));
        // The settings grid marks the kept theme's swatch alone.
        click(again, R.id.setting_btn);
        RecyclerView kept = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.theme_list);
        // Idling lets the grid bind its rows before their selection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kept.getChildAt(2).isSelected());
        assertFalse(kept.getChildAt(0).isSelected());
    }

    @Test
    public void cacheIsUsedOnlyWhenPresentAndNotLimitTime() {
        String planted = "  Planted text that only the chapter cache holds, long enough to count.";
        // Plants text in chapter 1's cache file, and the screen shows it verbatim, leading spaces
        // included, instead of downloading.
        FileUtils.writeFile(FileUtils.getChapterFile("1", 1).getAbsolutePath(), planted, false);
        ReadActivity cached = open(new BookDetail(1, "The Lantern Keeper", "/image/x.png"));
        waitFor(() -> shown(cached).length() > 0);
        assertEquals(planted, shown(cached));
        cached.finish();

        // Book 3 is limit_time: always downloaded, never cached, and still paged through.
        FileUtils.writeFile(FileUtils.getChapterFile("3", 1).getAbsolutePath(), planted, false);
        lengthen(3, 1);
        login("reader@example.com", "reader123");
        ReadActivity limited = open(new BookDetail(3, "Rain over Harbour Street", "/image/x.png", 0, "a", true));
        waitFor(() -> shown(limited).contains(paragraph(3, 1)));
        // The neighbour's download has reached the reader (limit_time text is kept in memory only).
        waitFor(() -> keptInMemory().containsKey("3_2"));
        pullUp(limited);
        waitFor(() -> shown(limited).contains(paragraph(3, 2)));
        // Chapter 1's planted file stays as written, and chapter 2 never reaches the disk.
        assertEquals(planted, read(CacheManager.getChapterFile("3", 1)));
        assertNull(CacheManager.getChapterFile("3", 2));
    }

    @Test
    public void aDownloadSavedToDiskTellsWhetherTheFileWasWritten() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // writeFile2Disk returns true when the file is written and false when its parent folder
        // does not exist.
        assertTrue(CacheManager.writeFile2Disk(retrofit2.Response.success(ResponseBody.create(null, "text")), new File(dir, "book.txt"), n -> { }));
        assertFalse(CacheManager.writeFile2Disk(retrofit2.Response.success(ResponseBody.create(null, "text")), new File(dir, "none/book.txt"), n -> { }));
    }

    /**
     * Reads the static limitTimeChapters map by reflection, whose keys join book id and chapter
     * with an underscore, such as 3_2.
     */
    private static Map<?, ?> keptInMemory() {
        try {
            Field kept = ScrollChapterPageFactoryTest.class.getDeclaredField("limitTimeChapters");
            kept.setAccessible(true);
            return (Map<?, ?>) kept.get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static ReadActivity open(BookDetail detail) {
        return start(ReadActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookDetail", detail));
    }

    private static TextView textView(ReadActivity activity) {
        BaseReadScrollView scroll = activity.findViewById(R.id.base_read_scroll);
        // The scroll view's first child is the page whose readerTextView holds the chapter text.
        return ((BaseReadViewTest2) scroll.chapterScrollView.getChildAt(0)).readerTextView;
    }

    private static String shown(ReadActivity activity) {
        return textView(activity).getText().toString();
    }

    private static int background(ReadActivity activity) {
        // Returns the drawable resource the root background was created from, so themes compare by
        // id.
        return shadowOf(activity.findViewById(R.id.rlBookReadRoot).getBackground()).getCreatedFromResId();
    }

    private String paragraph(int book, int chapter) {
        // Returns the trimmed first paragraph, where chapters count from 1 and the list index from
        // 0.
        return server.books.get(book).chapters.get(chapter - 1).paragraphs.get(0).trim();
    }

    /** Makes a chapter taller than the screen, so its end can be scrolled to. */
    private void lengthen(int book, int chapter) {
        List<String> paragraphs = server.books.get(book).chapters.get(chapter - 1).paragraphs;
        // Sixty short paragraphs make the chapter taller than the screen.
        paragraphs.addAll(Collections.nCopies(60, "The evening went on."));
    }

    /** Scrolls to the end of the chapter and pulls past it, as a finger does. */
    private static void pullUp(ReadActivity activity) {
        BaseReadScrollView view = activity.findViewById(R.id.base_read_scroll);
        // A far offset moves the view to the end of the chapter before the drag starts.
        view.chapterScrollView.scrollTo(0, Integer.MAX_VALUE / 2);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        // Down 10 px above the bottom, a move to 10 px from the top and up: an upward drag over
        // almost the whole height within 100 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() - 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the file as UTF-8 and rethrows IO errors unchecked.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
