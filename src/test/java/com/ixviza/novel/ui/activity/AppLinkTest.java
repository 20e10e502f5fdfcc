/*
 * Checks how an app link reaches the reader: either a link arriving at launch through
 * SplashActivity, or one already stored under the AppLinks preference when MainActivity starts. A
 * link with bookId and chapterId ends at ReadActivity, and one with only bookId ends at
 * BookDetailActivity. In both cases the preference is emptied once the link is used. A link with
 * lang th stays stored and opens nothing.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppLinkTest extends AppTest {

    /**
     * Each test appends its own lang value: en for a link that is followed, th for one that is
     * kept.
     */
    private static final String LINK = "https://www.reader-one.example/book?bookId=1&chapterId=3&lang=";

    @Test
    public void appLinkOpensTheReaderAtItsChapter() {
        // An app link as Facebook's App Links deliver it (bolts reads al_applink_data).
        Bundle appLinkData = new Bundle();
        appLinkData.putString("target_url", LINK + "en");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(LINK + "en"))
                .putExtra("al_applink_data", appLinkData);
        SplashActivity splash = start(SplashActivity.class, link);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = next(splash);
        // The link's ids pass from splash to main to detail, and detail then starts ReadActivity
        // with a BookDetail for book 1, chapter 3.
        BookDetailActivity detail = next(main);
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        BookDetail book = (BookDetail) read.getSerializableExtra("bookDetail");
        assertEquals(1, book.bid);
        assertEquals(3, book.cid);
        assertEquals("", SharedPreUtil.getString("AppLinks"));
    }

    @Test
    public void linkWithoutAChapterOpensTheBook() {
        SharedPreUtil.putString("AppLinks", "https://www.reader-one.example/book?bookId=1&lang=en");
        MainActivity main = start(MainActivity.class);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("bookId", 0));
        assertEquals("", SharedPreUtil.getString("AppLinks"));
    }

    @Test
    public void linkInAnotherLanguageIsKeptForLater() {
        SharedPreUtil.putString("AppLinks", LINK + "th");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(LINK + "th", SharedPreUtil.getString("AppLinks"));
    }
}
