/*
 * Checks the reading log screen: a chapter read through the API puts its book into today's group,
 * the list shows one dated group holding one book, and the toolbar's clear item, once confirmed,
 * empties the log on the server and brings back the empty view.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.utils.RetrofitUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReadLogActivityTest extends AppTest {

    @Test
    public void showsTodaysReadsAndClearingEmptiesIt() {
        login("reader@example.com", "reader123");
        // Reading a chapter is what puts a book in the log.
        RetrofitUtil.getApiClient().getChapterContent(2, 1, "654321").blockingFirst();
        ReadLogActivity log = start(ReadLogActivity.class);
        RecyclerView list = log.findViewById(R.id.recycle_view);
        // Waits until row 0 is real data rather than the empty view and has been laid out.
        waitFor(() -> list.getAdapter().getItemViewType(0) != BaseQuickAdapter.EMPTY_VIEW
                && list.getLayoutManager().findViewByPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());

        // The group's date is compared with today's date in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.date_text)).getText().toString());
        // Each dated row holds its own nested RecyclerView of books.
        RecyclerView books = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.recycle_view);
        assertEquals(1, books.getAdapter().getItemCount());

        // Any item of the toolbar's menu asks first; confirming clears the log on the server.
        Toolbar toolbar = log.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_clear_read_log, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_btn).performClick();
        // Both the server's log and the list must be empty, and the confirm dialog must have
        // closed.
        waitFor(() -> server.users.get(1).readLog.isEmpty()
                && list.getAdapter().getItemViewType(0) == BaseQuickAdapter.EMPTY_VIEW);
        assertTrue(!dialog.isShowing());
    }
}
