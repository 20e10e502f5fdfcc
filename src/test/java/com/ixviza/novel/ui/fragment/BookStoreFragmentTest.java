package com.ixviza.novel.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.ui.activity.BookDetailActivity;
import com.ixviza.novel.ui.activity.BookListActivity;
import com.ixviza.novel.ui.activity.MainActivity;
import com.ixviza.novel.ui.view.PopupPushDialog;
import com.ixviza.novel.utils.StartupUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BookStoreFragmentTest extends AppTest {

    @Test
    public void storeShowsTheServerRowsAndABookOpensItsDetail() {
        MainActivity main = start(MainActivity.class);
        View store = storeView(main);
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
        assertEquals(2, detail.getIntent().getIntExtra("bookId", 0));

        // number 1: the next store opening shows no popup.
        View store = storeView(start(MainActivity.class));
        waitFor(() -> find(store, "Popular") != null);
        long popups = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PopupPushDialog).count();
        assertEquals(1, popups);
    }

    @Test
    public void rowsComeFromTheCacheForAnHour() {
        waitFor(() -> find(storeView(start(MainActivity.class)), "Sign in today to get 10 coins") != null);
        server.seed.signCoins = 20;
        View cached = storeView(start(MainActivity.class));
        waitFor(() -> find(cached, "Popular") != null);
        assertNotNull(find(cached, "Sign in today to get 10 coins"));

        StartupUtils.clearStartupCache();
        View fresh = storeView(start(MainActivity.class));
        waitFor(() -> find(fresh, "Sign in today to get 20 coins") != null);
    }

    private static View storeView(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.store)).getView();
    }

    private static Fragment mine(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.mine));
    }
}
