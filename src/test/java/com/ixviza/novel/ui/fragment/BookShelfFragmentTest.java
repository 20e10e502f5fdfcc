/*
 * Tests the shelf tab of MainActivity: listing the reader's books, the continue-reading card,
 * switching between horizontal pages and a vertical list, the pull-down header and the empty shelf
 * of a second account. openShelf taps the first tab and waits until the fragment found by the
 * shelf tag shows its content. fragment and shelf look the fragment up again on each call, because
 * it exists only after the tab has been opened. Reading a chapter through the API before the shelf
 * loads or refreshes is what gives the continue-reading card its book.
 */
package com.ixviza.novel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.ui.activity.ReadActivity;
import com.ixviza.novel.ui.activity.ReadLogActivity;
import com.ixviza.novel.ui.view.pullextend.ExtendListHeader;
import com.ixviza.novel.ui.view.pullextend.PullExtendLayout;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;

import org.junit.Test;

public class BookShelfFragmentTest extends AppTest {

    /** Opens the shelf tab as a tap on it does and waits for the shelf request to end. */
    private View openShelf(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(0).performClick();
        // The null check comes first because the fragment has no view until the tab has been
        // opened.
        waitFor(() -> shelf(main) != null && shelf(main).findViewById(R.id.ll_layout).getVisibility() == View.VISIBLE);
        return shelf(main);
    }

    private static BookShelfFragment fragment(MainActivity main) {
        return (BookShelfFragment) main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.shelf));
    }

    private static View shelf(MainActivity main) {
        // Returns null rather than throwing while the fragment is not yet added, so it can be used
        // inside waitFor.
        return fragment(main) == null ? null : fragment(main).getView();
    }

    private static String title(RecyclerView list, int position) {
        // Works only for positions the layout manager has laid out; any other position gives null
        // and throws here.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.book_title))
                .getText().toString();
    }

    @Test
    public void shelfListsBooksContinuesReadingAndSwitchesMode() {
        login("reader@example.com", "reader123");
        // Reading a chapter makes book 1 the last-read book.
        RetrofitUtil.getApiClient().getChapterContent(1, 2, "123456").blockingFirst();
        MainActivity main = start(MainActivity.class);
        View shelf = openShelf(main);

        assertEquals("The Lantern Keeper", ((TextView) shelf.findViewById(R.id.book_title)).getText().toString());
        // Horizontal by default: one page holding both books, the Thai one with its badge.
        RecyclerView list = shelf.findViewById(R.id.recycle_view);
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());
        // In horizontal mode each item of the outer list is a page with its own inner list of
        // books.
        RecyclerView page = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rv_child_recycleview);
        assertEquals(2, page.getAdapter().getItemCount());
        assertEquals("The Lantern Keeper", title(page, 0));
        // Position 1 is the second book, and iv_noread_book is its badge.
        assertEquals(View.VISIBLE, page.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_noread_book).getVisibility());

        shelf.findViewById(R.id.tv_goon_read).performClick();
        Intent read = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // The reader opens on book 1, the book read through the API above.
        assertEquals(1, ((BookDetail) read.getSerializableExtra("bookDetail")).bid);

        // rb_horizontal switches to the vertical list, as coded.
        shelf.findViewById(R.id.rb_horizontal).performClick();
        // Waiting for position 1 makes sure the vertical list has laid out more than one row
        // before it is read.
        waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL
                && list.getLayoutManager().findViewByPosition(1) != null);
        assertEquals("The Lantern Keeper", title(list, 0));
        // The chosen mode is saved under the key BOOO_SHELF_MODE, spelled as the code has it.
        assertEquals(BookShelfFragment.BOOKSHELF_VERTICAL, SharedPreUtil.getInt("BOOO_SHELF_MODE", 0));
    }

    @Test
    public void continueReadingCardShowsOnARefreshAfterAFirstRead() {
        login("reader@example.com", "reader123");
        MainActivity main = start(MainActivity.class);
        View card = openShelf(main).findViewById(R.id.last_book_layout);
        // No chapter has been read yet, so the card is hidden.
        assertEquals(View.GONE, card.getVisibility());
        RetrofitUtil.getApiClient().getChapterContent(1, 2, "123456").blockingFirst();
        // A double tap on the shelf tab refreshes the shelf.
        View tab = ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(0);
        tab.performClick();
        tab.performClick();
        // card was found before the refresh, so its becoming visible shows that the refresh fills
        // the same view.
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("The Lantern Keeper", ((TextView) card.findViewById(R.id.book_title)).getText().toString());
    }

    @Test
    public void pullDownHeaderOpensReadLogAndCloses() {
        login("reader@example.com", "reader123");
        MainActivity main = start(MainActivity.class);
        View shelf = openShelf(main);
        PullExtendLayout layout = shelf.findViewById(R.id.extend_layout);
        // The header's height is how far the layout must scroll to show it in full.
        int header = shelf.findViewById(R.id.extend_header).getHeight();
        assertTrue(header > 0);
        assertEquals(0, layout.getScrollY());

        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 50 and moves in 20-pixel steps to y 400, a 350-pixel pull,
        // with event times that rise so the moves read as a drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 400; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        // A scroll of minus the header's height means the header is fully open above the list.
        waitFor(() -> layout.getScrollY() == -header);

        RecyclerView grid = ((ExtendListHeader) shelf.findViewById(R.id.extend_header)).getRecyclerView();
        // The first shortcut is the read log.
        grid.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(ReadLogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening a shortcut also closes the header back to a scroll of 0.
        waitFor(() -> layout.getScrollY() == 0);
    }

    @Test
    public void emptyShelfRefusesModeSwitchAndLeadsToStore() {
        // This account has an empty shelf.
        login("lucy@example.com", "lucy2024");
        MainActivity main = start(MainActivity.class);
        View shelf = openShelf(main);
        RecyclerView list = shelf.findViewById(R.id.recycle_view);

        assertEquals(View.VISIBLE, shelf.findViewById(R.id.ll_no_data_layout).getVisibility());
        shelf.findViewById(R.id.rb_horizontal).performClick();
        // Runs two seconds of queued main-looper work before the toast is read.
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(main.getString(R.string.no_change_mode), toast());
        // The refused switch leaves the list horizontal.
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());

        shelf.findViewById(R.id.tv_goto_book).performClick();
        shadowOf(main.getMainLooper()).idle();
        // Going to the store hides the shelf fragment instead of removing it.
        assertTrue(fragment(main).isHidden());
    }
}
