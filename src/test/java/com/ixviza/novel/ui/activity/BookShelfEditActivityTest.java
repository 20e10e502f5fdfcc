/*
 * Checks the shelf editor, which opens from a long press on a book in the main screen's shelf tab.
 * openEditor taps the first tab, waits until page finds the first grid with its first book laid
 * out, long-presses it, saves the started intent in the caller's one-slot array and returns the
 * editor. The first test removes two books and hands the editor's result back to the main screen,
 * which must reload the shelf. The others check that removing with nothing selected only hints,
 * and that an editor started without a book list selects nothing.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;

import java.util.Arrays;

import org.junit.Test;

public class BookShelfEditActivityTest extends AppTest {

    /** Opens the shelf tab, waits for its books and long-presses the first one. */
    private static BookShelfEditActivity openEditor(MainActivity main, Intent[] request) {
        ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(0).performClick();
        // page returns null until both the shelf fragment's view and the first grid's first item
        // exist, so it is checked before its layout manager is used.
        waitFor(() -> page(main) != null && page(main).getLayoutManager().findViewByPosition(0) != null);
        page(main).getLayoutManager().findViewByPosition(0).performLongClick();
        // Peeking leaves the start queued; the intent is kept because receiveResult needs the same
        // request later.
        request[0] = shadowOf(main).peekNextStartedActivityForResult().intent;
        return next(main);
    }

    /** The first page of the horizontal shelf: a grid of up to three books. */
    private static RecyclerView page(MainActivity main) {
        Fragment shelf = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.shelf));
        if (shelf == null || shelf.getView() == null) return null;
        RecyclerView list = shelf.getView().findViewById(R.id.recycle_view);
        View first = list.getLayoutManager().findViewByPosition(0);
        // Each item of the outer horizontal list holds a nested grid, rv_child_recycleview; null
        // means the outer first page is not laid out yet.
        return first == null ? null : (RecyclerView) first.findViewById(R.id.rv_child_recycleview);
    }

    @Test
    public void deletingTwoOfThreeLeavesOneAndRefreshesShelf() {
        login("reader@example.com", "reader123");
        // The reader's shelf starts as [1, 4], as the second test shows; adding book 2 in front
        // gives [2, 1, 4], three books on one grid.
        server.users.get(1).shelf.add(0, 2);
        MainActivity main = start(MainActivity.class);
        Intent[] request = new Intent[1];
        BookShelfEditActivity edit = openEditor(main, request);
        RecyclerView grid = edit.findViewById(R.id.recycle_view);
        assertEquals(3, grid.getAdapter().getItemCount());

        grid.getLayoutManager().findViewByPosition(0).performClick();
        grid.getLayoutManager().findViewByPosition(1).performClick();
        // Selection taps post their redraws, so the looper is idled before the row's views are
        // read.
        shadowOf(edit.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_cover).getVisibility());
        assertEquals("Remove (2)", text(edit, R.id.tv_delete_mybook));
        click(edit, R.id.tv_delete_mybook);
        // Removal goes to the server first; positions 0 and 1 are books 2 and 1, so the grid drops
        // to one and the shelf to [4].
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList(4), server.users.get(1).shelf);

        edit.onBackPressed();
        assertEquals(10000, shadowOf(edit).getResultCode());
        // Robolectric does not hand a result from the editor back to the main screen by itself, so
        // it is delivered here with the saved request intent and the editor's result code and
        // data.
        shadowOf(main).receiveResult(request[0], shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> page(main) != null && page(main).getAdapter().getItemCount() == 1);
        TextView title = page(main).getLayoutManager().findViewByPosition(0).findViewById(R.id.book_title);
        // The only book left on the first shelf page must be book 4, whose title comes from the
        // server's data.
        assertEquals("บ้านริมคลอง", title.getText().toString());
    }

    @Test
    public void deletingWithNothingSelectedOnlyHints() {
        login("reader@example.com", "reader123");
        MainActivity main = start(MainActivity.class);
        BookShelfEditActivity edit = openEditor(main, new Intent[1]);

        // Select all, then reset: nothing is left selected.
        shadowOf(edit).clickMenuItem(R.id.menu_all_select);
        assertEquals("Remove (2)", text(edit, R.id.tv_delete_mybook));
        shadowOf(edit).clickMenuItem(R.id.menu_reset_select);
        click(edit, R.id.tv_delete_mybook);

        assertEquals(edit.getString(R.string.select_book_hint), toast());
        // The shelf on the server stays [1, 4] and the editor stays open.
        assertEquals(Arrays.asList(1, 4), server.users.get(1).shelf);
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void openedWithoutABookListSelectsNothing() {
        // Started directly, without the intent the main screen builds, so select-all has no books
        // to count.
        BookShelfEditActivity edit = start(BookShelfEditActivity.class);
        shadowOf(edit).clickMenuItem(R.id.menu_all_select);
        assertEquals("Remove (0)", text(edit, R.id.tv_delete_mybook));
    }
}
