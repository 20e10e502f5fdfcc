/*
 * Opens the end-of-book screen for book 1 as the reader and checks that it shows the likes header
 * and recent reads, records support and no-support votes on the server, and opens the comment
 * screen for the same book.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReadEndActivityTest extends AppTest {

    @Test
    public void readEndVotesShowsRecentReadsAndOpensTheReview() {
        login("reader@example.com", "reader123");
        // Book 2 in the recent reads is what the list should show as Salt and Starlight.
        server.recentReads.add(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadEndActivity.class)
                .putExtra("bookId", "1").putExtra("bookName", "The Lantern Keeper").putExtra("type", 1);
        ReadEndActivity end = start(ReadEndActivity.class, intent);
        waitFor(() -> end.findViewById(R.id.recycle_likes_header).getVisibility() == View.VISIBLE);
        waitFor(() -> find(end.findViewById(R.id.recycle_view), "Salt and Starlight") != null);

        click(end, R.id.tv_suppport);
        // Support is stored as 0 and no support as 1 under book 1, and the second click replaces
        // the first vote.
        waitFor(() -> Integer.valueOf(0).equals(server.users.get(1).votes.get(1)));
        click(end, R.id.tv_no_suppport);
        waitFor(() -> Integer.valueOf(1).equals(server.users.get(1).votes.get(1)));

        click(end, R.id.tv_write_reviews);
        CommentActivity comment = next(end);
        // The book id given as the string 1 reaches the comment screen as the int extra 1.
        assertEquals(1, comment.getIntent().getIntExtra("bookId", 0));
    }
}
