package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BookDetailShelfTest extends AppTest {

    @Test
    public void detailButtonPutsBookOnShelf() {
        login("lucy@example.com", "lucy2024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", 1);
        BookDetailActivity detail = start(BookDetailActivity.class, intent);
        waitFor(() -> detail.getString(R.string.added).equals(text(detail, R.id.book_shelf)));

        click(detail, R.id.book_shelf);
        waitFor(() -> detail.getString(R.string.remove).equals(text(detail, R.id.book_shelf)));
        assertEquals(Arrays.asList(1), server.users.get(2).shelf);
    }
}
