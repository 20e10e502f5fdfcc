/*
 * Opens the chapter list of book 1, waits for all five chapter rows, then follows three paths. A
 * tapped free chapter opens the reader at that chapter and is highlighted when the list is opened
 * again. A locked chapter with too few coins offers a top-up, and a rewarded ad unlocks it on the
 * server and opens the reader. With the book gone from the server, both the buy and the ad unlock
 * show the refusal and open nothing. The ad SDK's reward is sent by calling its listener's
 * onRewarded with REWARD.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.ui.view.read.BaseReadScrollView;
import com.ixviza.novel.ui.view.read.BaseReadViewTest2;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The chapter list: open the reader at a chapter, or unlock a locked one. */
public class ChapterActivityTest extends AppTest {
    /**
     * A fixed reward of one coin-type item, handed to the rewarded-video listener in place of a
     * watched ad.
     */
    static final RewardItem REWARD = new RewardItem() {
        public String getType() {
            return "coins";
        }

        public int getAmount() {
            return 1;
        }
    };

    @Test
    public void tappedChapterOpensTheReaderThereAndIsMarkedOnReturn() {
        ChapterActivity list = openList();
        // Positions count from zero and chapters from one: row 2 is chapter 3, whose first
        // paragraph the reader must show.
        row(list, 2).performClick();
        ReadActivity reader = next(list);
        assertEquals("The Lantern Keeper", text(reader, R.id.book_title));
        waitFor(() -> shown(reader).contains(firstParagraph(3)));

        ChapterActivity again = openList();
        int accent = ContextCompat.getColor(again, R.color.colorAccent);
        // A second list for the same book marks the chapter just read in the accent colour.
        assertEquals(accent, ((TextView) row(again, 2).findViewById(R.id.title_text)).getCurrentTextColor());
    }

    @Test
    public void tooFewCoinsOfferTopUpAndAnAdUnlocksTheChapter() {
        login("lucy@example.com", "lucy2024");
        ChapterActivity list = openList();
        // Row 3 is chapter 4, locked for Lucy, whose balance is too low to buy it.
        row(list, 3).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView confirm = dialog.findViewById(R.id.confirm_btn);
        assertEquals("Top up", confirm.getText().toString());
        confirm.performClick();
        assertEquals(TopupActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Tapping top up only starts TopupActivity; Lucy's five coins are unchanged on the server.
        assertEquals(5, server.userByEmail("lucy@example.com").coins);

        dialog.findViewById(R.id.confirm_admob_btn).performClick();
        // The ad has not loaded, so the app only shows this toast; the reward is then sent
        // straight to the listener.
        assertEquals("The ad is not ready yet", toast());
        // The ad network cannot be reached here: its SDK reports the watched ad as it would.
        MobileAds.getRewardedVideoAdInstance(list).getRewardedVideoAdListener().onRewarded(REWARD);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The unlock is stored as "1:4", book 1 and chapter 4, before the reader opens at that
        // chapter.
        assertTrue(server.userByEmail("lucy@example.com").unlocked.contains("1:4"));
        ReadActivity reader = next(list);
        waitFor(() -> shown(reader).contains(firstParagraph(4)));
    }

    @Test
    public void aRefusedBuyOrAdUnlockSaysWhy() throws Exception {
        login("mia@example.com", "mia12345");
        ChapterActivity list = openList();
        Field balance = ChapterActivity.class.getDeclaredField("balance");
        balance.setAccessible(true);
        // balance is private, so it is read by reflection; waiting for Mia's 200 coins makes sure
        // the dialog is built after the balance has loaded.
        waitFor(() -> 200f == getFloat(balance, list));
        // Removing the book after the list has loaded leaves the rows in place while the server
        // refuses each unlock for book 1.
        server.books.remove(1);
        row(list, 3).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "This book does not exist.".equals(toast()));

        row(list, 3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_admob_btn).performClick();
        assertEquals("The ad is not ready yet", toast());
        MobileAds.getRewardedVideoAdInstance(list).getRewardedVideoAdListener().onRewarded(REWARD);
        waitFor(() -> "This book does not exist.".equals(toast()));
        // Neither refused path starts the reader.
        assertEquals(null, shadowOf(list).peekNextStartedActivity());
    }

    /**
     * Wraps the checked IllegalAccessException so the read can sit inside a waitFor lambda.
     */
    static float getFloat(Field field, Object target) {
        try {
            return field.getFloat(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private ChapterActivity openList() {
        ChapterActivity list = start(ChapterActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class)
                .putExtra("bookId", 1).putExtra("title", "The Lantern Keeper"));
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // Both counts must be five: the adapter holds all chapters and the list has laid out a
        // view for each, so row can find any holder.
        waitFor(() -> rows.getAdapter().getItemCount() == 5 && rows.getChildCount() == 5);
        return list;
    }

    private static View row(ChapterActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recycle_view);
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so pending
        // layout work on the main looper runs first.
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String shown(ReadActivity reader) {
        BaseReadScrollView scroll = reader.findViewById(R.id.base_read_scroll);
        // The reader's chapter scroll view holds a BaseReadViewTest2 as its first child, and its
        // text view carries the displayed chapter.
        return ((BaseReadViewTest2) scroll.chapterScrollView.getChildAt(0)).readerTextView.getText().toString();
    }

    private String firstParagraph(int chapter) {
        // Chapters are counted from one, hence chapter - 1; the paragraph is trimmed so it can be
        // matched inside the shown text.
        return server.books.get(1).chapters.get(chapter - 1).paragraphs.get(0).trim();
    }
}
