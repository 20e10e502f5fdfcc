/*
 * Opens BookDetailActivity for a bookId and checks what it shows from the server. That covers
 * title, author line, chapters, latest comments, recommendations and cover, the limited-time
 * layout, and the shelf button. It also checks the refusal toast when a chapter is bought or
 * unlocked by ad after its book is gone. Texts are looked up in the decor view and waited for,
 * because the screen fills in as its requests return.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Data;

public class BookDetailActivityTest extends AppTest {

    @Test
    public void detailShowsChaptersTheFirstCommentsAndRecommendations() {
        // Each comment is inserted at index 0, leaving Comment 1 first and Comment 0 second, ahead
        // of the seeded ones. The third shown is therefore a seeded comment, and the fourth is
        // hidden behind More.
        for (int i = 0; i < 2; i++) {
            Data.Comment c = new Data.Comment();
            c.id = 900 + i;
            c.bookId = 1;
            c.userId = 1;
            c.content = "Comment " + i;
            server.comments.add(0, c);
        }
        BookDetailActivity detail = open(1);
        View page = detail.getWindow().getDecorView();
        waitFor(() -> text(detail, R.id.book_name).equals("The Lantern Keeper"));
        assertEquals("Ada Finch  |  Ongoing", text(detail, R.id.book_author_and_status));
        waitFor(() -> find(page, "Chapter 1 The Tower") != null);
        assertNotNull(find(page, "Total 5 chapters"));
        // Four comments, latest first: the first three and "More".
        assertNotNull(find(page, "Comment 1"));
        assertNotNull(find(page, "The letters are a lovely idea."));
        assertNull(find(page, "I read it in one night."));
        assertNotNull(find(page, "More"));
        assertNotNull(find(page, "You may also like"));
        waitFor(() -> ((ImageView) detail.findViewById(R.id.iv_book_dim)).getDrawable() != null);

        ((View) find(page, "Total 5 chapters").getParent()).performClick();
        ChapterActivity chapters = next(detail);
        assertEquals(1, chapters.getIntent().getIntExtra("bookId", 0));
    }

    @Test
    public void aLimitTimeBookHidesChaptersAndReviews() {
        BookDetailActivity detail = open(3);
        waitFor(() -> text(detail, R.id.book_name).equals("Rain over Harbour Street"));
        assertEquals("Free to read for a limited time.", text(detail, R.id.tv_freebook_tips));
        assertEquals(View.GONE, detail.findViewById(R.id.recycle_chapter_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.recycle_reviews).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.book_shelf).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_look_allcomment).getVisibility());
    }

    @Test
    public void aRefusedBuyOrAdUnlockSaysWhy() throws Exception {
        login("mia@example.com", "mia12345");
        BookDetailActivity detail = open(1);
        // balance is private, so it is read by reflection. The test waits for 200 coins on the
        // logged-in account before tapping a chapter.
        Field balance = BookDetailActivity.class.getDeclaredField("balance");
        balance.setAccessible(true);
        waitFor(() -> find(detail.getWindow().getDecorView(), "Chapter 4 The Ship") != null && 200f == ChapterActivityTest.getFloat(balance, detail));
        // After this removal the server answers both unlock paths with its not-found message,
        // while the page still shows the chapter.
        server.books.remove(1);
        for (int button : new int[]{R.id.confirm_btn, R.id.confirm_admob_btn}) {
            ((View) find(detail.getWindow().getDecorView(), "Chapter 4 The Ship").getParent()).performClick();
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            // For the ad button, the reward listener is called directly with the shared REWARD, as
            // if the ad had been watched.
            if (button == R.id.confirm_admob_btn)
                MobileAds.getRewardedVideoAdInstance(detail).getRewardedVideoAdListener().onRewarded(ChapterActivityTest.REWARD);
            waitFor(() -> "This book does not exist.".equals(toast()));
        }
    }

    private static BookDetailActivity open(int bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("bookId", bookId);
        return start(BookDetailActivity.class, intent);
    }

    @Test
    public void detailButtonPutsBookOnShelf() {
        login("lucy@example.com", "lucy2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", 1);
        BookDetailActivity detail = start(BookDetailActivity.class, intent);
        waitFor(() -> detail.getString(R.string.added).equals(text(detail, R.id.book_shelf)));

        click(detail, R.id.book_shelf);
        waitFor(() -> detail.getString(R.string.remove).equals(text(detail, R.id.book_shelf)));
        // After a single click, the server shelf of user 2 must be exactly book 1.
        assertEquals(Arrays.asList(1), server.users.get(2).shelf);
    }
}
