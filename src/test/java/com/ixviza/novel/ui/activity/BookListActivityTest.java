/*
 * Drives the book list screen against the back-end server to check its load-more footer. Each test
 * adds seven English books so the first page comes back full, waits for that page plus the
 * load-more row, then scrolls to that row to ask for the next page. One test sees an empty next
 * page end the list with a toast; the other points the API address at an unreachable port first,
 * so the next page fails.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Data;

public class BookListActivityTest extends AppTest {

    @Test
    public void anEmptyPageEndsTheList() {
        addBooks(7); // 10 English books: one full page, then an empty one
        BookListActivity list = open();
        RecyclerView rv = list.findViewById(R.id.recycle_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 11); // 10 books and the load-more row
        rv.scrollToPosition(10);
        waitFor(() -> shown(rv, R.id.load_more_load_end_view));
        assertEquals("No more data", toast());
        assertEquals(11, rv.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageShowsTheFailFooter() {
        addBooks(7);
        BookListActivity list = open();
        RecyclerView rv = list.findViewById(R.id.recycle_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // Only the next request is meant to fail: the first page is already shown, and the address
        // is changed just before the scroll.
        System.setProperty("novel.api.url", "http://127.0.0.1:1/la/api/");
        rv.scrollToPosition(10);
        waitFor(() -> shown(rv, R.id.load_more_load_fail_view));
        assertEquals("Loading failed", toast());
    }

    private BookListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class)
                .putExtra("pagerTitle", "All books").putExtra("bookTypeAction", 0);
        return start(BookListActivity.class, intent);
    }

    private void addBooks(int count) {
        for (int i = 0; i < count; i++) {
            Data.Book b = new Data.Book();
            // Books are keyed by id in server.books, so the ids count up from 100; a repeated id
            // would replace a book instead of adding one.
            b.id = 100 + i;
            b.lang = "EN";
            b.name = "Extra " + i;
            b.author = "Test";
            b.intro = "Extra book.";
            b.chapters = new ArrayList<>();
            server.books.put(b.id, b);
        }
    }

    /**
     * findViewById gives null until the footer row is bound, and isShown also requires every
     * ancestor to be visible.
     */
    private static boolean shown(RecyclerView rv, int id) {
        View view = rv.findViewById(id);
        return view != null && view.isShown();
    }
}
