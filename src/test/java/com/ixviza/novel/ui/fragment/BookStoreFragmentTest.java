/*
 * Drives the store tab of MainActivity and checks what its server-fed rows show and open: a book's
 * detail, a row's book list, the sign tip moving to the mine tab, and a pushed popup shown once
 * across two starts. One test shows that rows come from the startup cache until
 * StartupUtils.clearStartupCache is called. Another binds a single StartupAdapter holder to four
 * hand-built rows in turn, to check that a reused view drops the previous row's state.
 */
package com.ixviza.novel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.Footer;
import com.ixviza.novel.datas.model.Header;
import com.ixviza.novel.datas.model.Startup;
import com.ixviza.novel.datas.model.StartupItemsList;
import com.ixviza.novel.ui.activity.BookDetailActivity;
import com.ixviza.novel.ui.activity.BookListActivity;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.ui.adapter.StartupAdapter;
import com.ixviza.novel.ui.view.PopupPushDialog;
import com.ixviza.novel.utils.StartupUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BookStoreFragmentTest extends AppTest {

    @Test
    public void storeShowsTheServerRowsAndABookOpensItsDetail() {
        MainActivity main = start(MainActivity.class);
        View store = storeView(main);
        // Rows load asynchronously, so the test waits for a row title before looking for the other
        // texts.
        waitFor(() -> find(store, "Popular") != null);
        assertNotNull(find(store, "Sign in today to get 10 coins"));
        assertNotNull(find(store, "340 people are reading"));

        ((View) find(store, "The Lantern Keeper").getParent()).performClick();
        BookDetailActivity detail = next(main);
        waitFor(() -> text(detail, R.id.book_name).equals("The Lantern Keeper"));
    }

    @Test
    public void moreOpensTheRowsBookList() {
        MainActivity main = start(MainActivity.class);
        View store = storeView(main);
        waitFor(() -> find(store, "More") != null);
        find(store, "More").performClick();
        BookListActivity list = next(main);
        assertEquals("Popular", list.getIntent().getStringExtra("pagerTitle"));
        waitFor(() -> find(list.findViewById(R.id.recycle_view), "Salt and Starlight") != null);
    }

    @Test
    public void signTipSignsInOnTheMineTab() {
        login("reader@example.com", "reader123");
        MainActivity main = start(MainActivity.class);
        View store = storeView(main);
        waitFor(() -> find(store, "Sign in today to get 10 coins") != null);
        find(store, "Sign in today to get 10 coins").performClick();
        // users.get(1) is the logged-in reader. A recorded sign day shows the sign went through
        // after the tip switched to the mine tab.
        waitFor(() -> server.users.get(1).lastSignDay != null);
        assertTrue(mine(main).isVisible());
    }

    @Test
    public void popupShowsOnceAndOpensItsBook() {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupPushDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        waitFor(() -> ((ImageView) popup.findViewById(R.id.tv_book_img)).getDrawable() != null);
        popup.findViewById(R.id.tv_book_img).performClick();
        BookDetailActivity detail = next(main);
        // getIntExtra falls back to 0, so a missing bookId also fails this check.
        assertEquals(2, detail.getIntent().getIntExtra("bookId", 0));

        // number 1: the next store opening shows no popup.
        View store = storeView(start(MainActivity.class));
        waitFor(() -> find(store, "Popular") != null);
        // Dialogs are counted over both starts, so exactly one PopupPushDialog means the second
        // start showed none.
        long popups = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PopupPushDialog).count();
        assertEquals(1, popups);
    }

    @Test
    public void rowsComeFromTheCacheForAnHour() {
        waitFor(() -> find(storeView(start(MainActivity.class)), "Sign in today to get 10 coins") != null);
        // The first start cached rows with the 10-coin tip. The second start still shows 10 after
        // the server moves to 20, which proves it read the cache.
        server.seed.signCoins = 20;
        View cached = storeView(start(MainActivity.class));
        waitFor(() -> find(cached, "Popular") != null);
        assertNotNull(find(cached, "Sign in today to get 10 coins"));

        // Clearing the cache makes the third start fetch the rows again.
        StartupUtils.clearStartupCache();
        View fresh = storeView(start(MainActivity.class));
        waitFor(() -> find(fresh, "Sign in today to get 20 coins") != null);
    }

    @Test
    public void aRecycledListRowShowsOnlyItsOwnContainerHeaderAndFooter() {
        MainActivity main = start(MainActivity.class);
        // Row 0 has a book, header type 2 and footer type 1. Row 1 has no books. Row 2 has header
        // type 3 and footer type 0. Row 3 has header type 0 and footer type 2.
        List<Startup> rows = Arrays.asList(listRow(true, 2, 1), listRow(false, 0, 0), listRow(true, 3, 0), listRow(true, 0, 2));
        StartupAdapter adapter = new StartupAdapter(rows, main);
        RecyclerView parent = new RecyclerView(main);
        parent.setLayoutManager(new LinearLayoutManager(main));
        parent.setAdapter(adapter);
        // View type 4 matches every row's itemType. Binding this one holder to several positions
        // in turn makes it act as a recycled row.
        BaseViewHolder holder = adapter.createViewHolder(parent, 4);
        View row = holder.itemView;
        adapter.bindViewHolder(holder, 0);
        // Row 1 has no books, so binding it after row 0 must hide the child container.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, row.findViewById(R.id.ll_child).getVisibility());
        // A refresh header and no footer: the container shows again, without the old "More" and footer.
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_child).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_child_refresh).getVisibility());
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.tv_child_more).getVisibility());
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.rl_child_recycler_footer).getVisibility());
        // No header, and a footer of text only after the clickable one of row 0.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 3);
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.rl_child_recycler_header).getVisibility());
        // Titles name their type, so Footer 2 proves that row 3's footer text replaced row 0's.
        assertEquals("Footer 2", ((TextView) row.findViewById(R.id.tv_child_footer)).getText().toString());
        assertFalse(row.findViewById(R.id.tv_child_footer).hasOnClickListeners());
    }

    /**
     * Header and footer are always set, with titles built from their types so a test can tell
     * which row was bound. Without books, itemsList keeps whatever Startup gives it.
     */
    private static Startup listRow(boolean books, int headerType, int footerType) {
        Startup row = new Startup();
        row.itemType = 4;
        row.header = new Header();
        row.header.headerType = headerType;
        row.header.title = "Header " + headerType;
        row.footer = new Footer();
        row.footer.footerType = footerType;
        row.footer.title = "Footer " + footerType;
        if (books) {
            StartupItemsList book = new StartupItemsList();
            book.name = "Book";
            book.img = "/image/x.png";
            row.itemsList = Arrays.asList(book);
        }
        return row;
    }

    private static View storeView(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store)).getView();
    }

    private static Fragment mine(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.mine));
    }
}
