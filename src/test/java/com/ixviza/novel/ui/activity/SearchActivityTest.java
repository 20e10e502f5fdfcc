/*
 * Runs two searches from the search screen and checks the book lists they open, then the history
 * that both searches leave. submit types a keyword, taps search and returns the BookListActivity
 * just started; the search screen stays alive beneath it and takes the next search.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchActivityTest extends AppTest {

    @Test
    public void aSearchFindsTheMatchingBooksAndNoneForAnotherWord() {
        SearchActivity search = start(SearchActivity.class);
        // Popular books come from the server, so waiting for one makes sure the screen has loaded
        // before anything is typed.
        waitFor(() -> find(search.findViewById(R.id.recycle_popular), "Salt and Starlight") != null);

        BookListActivity found = submit(search, "lantern");
        assertEquals("lantern", found.getIntent().getStringExtra("pagerTitle"));
        waitFor(() -> find(found.findViewById(R.id.recycle_view), "The Lantern Keeper") != null);
        assertNull(find(found.findViewById(R.id.recycle_view), "Salt and Starlight"));

        BookListActivity none = submit(search, "dragon");
        // The list shows a dialog while it loads, so the empty state is checked only after that
        // dialog has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(find(none.findViewById(R.id.recycle_view), "Nothing here yet"));

        // History, newest first; a tap searches again.
        RecyclerView history = search.findViewById(R.id.recycle_history);
        // Two searches give two entries, with the newest search at position 0.
        waitFor(() -> history.getChildCount() == 2);
        assertEquals("dragon", ((TextView) history.getChildAt(0)).getText().toString());
        history.getChildAt(1).performClick();
        BookListActivity again = next(search);
        // A search started from history passes its keyword under the extra ic_search, while a
        // typed search passes it as pagerTitle.
        assertEquals("lantern", again.getIntent().getStringExtra("ic_search"));
    }

    private static BookListActivity submit(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        click(search, R.id.tv_search);
        return next(search);
    }
}
