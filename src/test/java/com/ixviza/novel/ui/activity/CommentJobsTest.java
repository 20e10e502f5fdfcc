/*
 * Works through the comment screens against the back-end server: posting, refusing a blank
 * comment, replying to a comment and to a reply, loading a comment by id from a message, likes,
 * and paging of all comments, replies and a user's own comments. Lists fill asynchronously, so row
 * waits until a data row is bound at a position before any text is read. A failed page is made by
 * switching the novel.api.url system property to an unreachable address and back, then tapping the
 * fail footer. Server objects found with commentOf are then watched for new replies and likes.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.utils.RetrofitUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Data;

/**
 * Comment jobs through the real screens against the back-end stand-in.
 */
public class CommentJobsTest extends AppTest {

    /**
     * The BookDetail extra carries a fixed title, cover path and author; the tests check comments,
     * not these fields.
     */
    private static CommentMoreActivity allComments(int bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentMoreActivity.class)
                .putExtra("bookDetail", new BookDetail(bookId, "Book", "/image/cover.png", "Author"))
                .putExtra("bookId", bookId);
        return start(CommentMoreActivity.class, intent);
    }

    /** The bound row of an adapter position, once the list shows a data row (one with id) there. */
    private static View row(RecyclerView list, int position, int id) {
        // A holder at the position can be the load-more footer or a header; requiring the id view
        // rules those out.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.findViewById(id) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(RecyclerView list, int position) {
        // tv_content marks a data row in the all-comments, reply and book-detail lists; the user's
        // own list uses tv_commentContent instead.
        return row(list, position, R.id.tv_content);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger tap on view, sent to the list as Android does (its item touch listeners see it). */
    private static void tap(RecyclerView list, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Coordinates are relative to the list: the view's window position minus the list's, plus
        // half its size. A 200 by 50 view at (40, 300) in a list at (0, 100) is tapped at (140,
        // 225).
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, with no modifier keys, make a tap; idling
        // then runs what the listeners posted.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sendReply(ReplyActivity reply, String text) {
        // Idling first lets the fragment transaction that shows the reply box commit, so the
        // lookup by the "dialog" tag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) reply.getSupportFragmentManager().findFragmentByTag("dialog");
        Dialog dialog = fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The back end is out while the next page is asked for; once back, a tap on the failure footer asks again. */
    private void failNextPageThenRetry(RecyclerView list) {
        System.setProperty("novel.api.url", "http://127.0.0.1:1/la/api/");
        // Each check scrolls to the last position again, so the load-more row is bound and keeps
        // asking for the next page until its fail view shows.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            View fail = list.findViewById(R.id.load_more_load_fail_view);
            return fail != null && fail.isShown();
        });
        // The address is restored before the footer tap, so the retry reaches the server.
        System.setProperty("novel.api.url", server.baseUrl());
        // The last adapter position is the load-more footer; clicking it while it shows the
        // failure asks for the page again.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
    }

    private static void addComments(int n) {
        for (int i = 1; i <= n; i++) {
            // Each post to book 3 with rating 5 is waited for with blockingFirst, so Comment 1 to
            // Comment n are stored in that order.
            RetrofitUtil.getApiClient().addBookComment(3, "Comment " + i, 5f).blockingFirst();
        }
    }

    private Data.Comment commentOf(int bookId, String content) {
        // Matches book and exact content and returns the first such comment, or null when none
        // exists.
        for (Data.Comment c : server.comments) if (c.bookId == bookId && content.equals(c.content)) return c;
        return null;
    }

    @Test
    public void postedCommentComesFirstInAllCommentsAndInMyComments() {
        login("reader@example.com", "reader123");
        CommentMoreActivity more = allComments(1);
        click(more, R.id.tv_write_reviews);
        CommentActivity write = next(more);
        ((EditText) write.findViewById(R.id.comment_edit)).setText("  A gentle story.  ");
        shadowOf(write).clickMenuItem(R.id.menu_post);
        waitFor(write::isFinishing);

        CommentMoreActivity again = allComments(1);
        // A newly opened list loads from the server, and the new comment must be first, at
        // position 0.
        assertEquals("A gentle story.", text(row(again.findViewById(R.id.recycle_view), 0), R.id.tv_content));
        MyCommentsActivity mine = start(MyCommentsActivity.class);
        View first = row(mine.findViewById(R.id.recycle_view), 0, R.id.tv_commentContent);
        assertEquals("A gentle story.", text(first, R.id.tv_commentContent));
        assertEquals(mine.getString(R.string.status_pass), text(first, R.id.tv_status));
    }

    @Test
    public void blankCommentIsRefused() {
        login("reader@example.com", "reader123");
        // The count is taken first so the last assertion can show that nothing reached the server.
        int before = server.comments.size();
        CommentActivity write = start(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("bookId", 1));
        ((EditText) write.findViewById(R.id.comment_edit)).setText("   ");
        shadowOf(write).clickMenuItem(R.id.menu_post);
        assertEquals(write.getString(R.string.write_reviews_des), toast());
        assertFalse(write.isFinishing());
        assertEquals(before, server.comments.size());
    }

    @Test
    public void replyToTheCommentAndToAReplyAppearUnderIt() {
        login("reader@example.com", "reader123");
        CommentMoreActivity more = allComments(1);
        RecyclerView list = more.findViewById(R.id.recycle_view);
        String content = text(row(list, 0), R.id.tv_content);
        row(list, 0).performClick();
        ReplyActivity reply = next(more);
        waitFor(() -> content.equals(text(reply, R.id.tv_content)));
        // The content read from the first row is how the server's comment object is found; its
        // replies list is watched below.
        Data.Comment comment = commentOf(1, content);

        click(reply, R.id.ed_reply);
        sendReply(reply, "So true.");
        waitFor(() -> comment.replies.size() == 1);
        // A reply to the comment itself is addressed to the comment's writer.
        assertEquals(comment.userId, comment.replies.get(0).toUid);

        // Opened again by Mia, the reply shows under the comment by its writer; a tap answers them.
        login("mia@example.com", "mia12345");
        ReplyActivity again = start(ReplyActivity.class, reply.getIntent());
        // Reply rows start at adapter position 1, so the first reply is at 1 and the second at 2.
        View first = row(again.findViewById(R.id.recycle_view), 1);
        assertEquals("Reader", text(first, R.id.tv_userName));
        assertEquals("So true.", text(first, R.id.tv_content));
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("dialog");
        // Tapping a reply aims the new one at that reply's writer, named in the hint.
        assertEquals("Reply to Reader: ", ((EditText) dialog.getDialog().findViewById(R.id.edit_text)).getHint().toString());
        sendReply(again, "Me too.");
        waitFor(() -> comment.replies.size() == 2);
        // The second reply goes to user 1, the writer of the first reply, not to the comment's
        // writer.
        assertEquals(1, comment.replies.get(1).toUid);
        View second = row(start(ReplyActivity.class, reply.getIntent()).findViewById(R.id.recycle_view), 2);
        assertEquals("Mia", text(second, R.id.tv_userName));
        // A reply to a reply is shown with the "Reply to Reader: " prefix before its text.
        assertEquals("Reply to Reader: Me too.", text(second, R.id.tv_content));
    }

    @Test
    public void aReplyFromAMessageLoadsTheCommentFromTheServer() {
        login("reader@example.com", "reader123");
        Data.Comment comment = server.comments.get(0);
        // Only the id is set, as when the screen opens from a message; the content and book title
        // must come from the server.
        BookComment bare = new BookComment();
        bare.id = comment.id;
        ActivityController<ReplyActivity> controller = Robolectric.buildActivity(ReplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class)
                        .putExtra("bookComment", bare).putExtra("isMsgCome", true)).setup();
        ReplyActivity reply = controller.get();
        waitFor(() -> comment.content.equals(text(reply, R.id.tv_content)));
        assertNotEquals("", text(reply, R.id.book_title));

        // Turned while the reply box shows: the screen comes back, and a new box sends.
        click(reply, R.id.ed_reply);
        // recreate destroys and rebuilds the activity as a rotation would, with the reply box
        // open; the new instance must load again and send through a fresh box.
        ReplyActivity turned = controller.recreate().get();
        waitFor(() -> comment.content.equals(text(turned, R.id.tv_content)));
        // Counted just before sending, so the wait below looks for exactly one more reply.
        int replies = comment.replies.size();
        click(turned, R.id.ed_reply);
        sendReply(turned, "Still here.");
        waitFor(() -> comment.replies.size() == replies + 1);
    }

    @Test
    public void aLikeRaisesTheCountOnceAndASecondTapDoesNothing() {
        login("reader@example.com", "reader123");
        // Book detail: the reviews list has a title row above the comments.
        BookDetailActivity detail = start(BookDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", 1));
        RecyclerView reviews = detail.findViewById(R.id.recycle_reviews);
        Data.Comment first = commentOf(1, text(row(reviews, 1), R.id.tv_content));
        // The like area is handled through the list's touch listeners, so it is reached with tap
        // rather than performClick.
        tap(reviews, row(reviews, 1).findViewById(R.id.ll_praise_layout));
        // The server records who liked; one entry means one like was stored.
        waitFor(() -> first.praisedBy.size() == 1);
        assertEquals("1", text(row(reviews, 1), R.id.tv_praise));

        // All comments: the server says it is liked, so a tap sends nothing (a repeat would be refused).
        CommentMoreActivity more = allComments(1);
        RecyclerView list = more.findViewById(R.id.recycle_view);
        // The all-comments list takes the liked state and count from the server.
        assertEquals("1", text(row(list, 0), R.id.tv_praise));
        tap(list, row(list, 0).findViewById(R.id.ll_praise_layout));
        assertEquals("1", text(row(list, 0), R.id.tv_praise));

        // The comment screen of the other comment: liked once, a second tap does nothing.
        Data.Comment second = commentOf(1, text(row(list, 1), R.id.tv_content));
        row(list, 1).performClick();
        ReplyActivity reply = next(more);
        waitFor(() -> second.content.equals(text(reply, R.id.tv_content)));
        // On the reply screen the like area takes a plain click; the second click must send
        // nothing.
        click(reply, R.id.ll_praise_layout);
        waitFor(() -> second.praisedBy.size() == 1);
        click(reply, R.id.ll_praise_layout);
        assertEquals("1", text(reply, R.id.tv_praise));
        // A request sent anyway would be refused with the server's "already liked" message.
        try {
            // Half a second gives any request sent by the second click time to come back before
            // the looper shows its toast.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing toast into "null" instead of failing on contains.
        assertFalse(String.valueOf(toast()).contains("already"));
        assertEquals(1, first.praisedBy.size());
        assertEquals(1, second.praisedBy.size());
    }

    @Test
    public void theLastPageEndsTheList() {
        login("mia@example.com", "mia12345");
        // Book 3 gets 11 comments, shown newest first: a full page of 10 and then a page of 1.
        addComments(11);
        CommentMoreActivity more = allComments(3);
        RecyclerView list = more.findViewById(R.id.recycle_view);
        // Waits for the first page before the adapter is read.
        row(list, 0);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        waitFor(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            // 12 rows are the 11 comments plus the footer at position 11, which must show its end
            // view.
            return adapter.getItemCount() == 12 && list.findViewHolderForAdapterPosition(11) != null
                    && list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.load_more_load_end_view).isShown();
        });
        // Newest first puts Comment 11 at 0 and Comment 1, the first posted, at 10.
        assertEquals("Comment 1", text(row(list, 10), R.id.tv_content));
    }

    @Test
    public void aFailedPageOfCommentsIsAskedForAgainFromItsFooter() {
        login("mia@example.com", "mia12345");
        addComments(11);
        RecyclerView list = allComments(3).findViewById(R.id.recycle_view);
        row(list, 0);
        // The second page, holding only Comment 1, first fails and is then loaded from the footer
        // tap.
        failNextPageThenRetry(list);
        assertEquals("Comment 1", text(row(list, 10), R.id.tv_content));
    }

    @Test
    public void repliesPageOnUnderOneHeaderAfterAFailedPage() {
        login("lucy@example.com", "lucy2024");
        Data.Comment comment = server.comments.get(0);
        for (int i = 1; i <= 11; i++) {
            // Eleven replies, one more than a page of 10, so a second page is needed.
            RetrofitUtil.getApiClient().addReply(comment.id, 0, "Reply " + i).blockingFirst();
        }
        BookComment bare = new BookComment();
        bare.id = comment.id;
        // The book id is set as well as the comment id, and the screen is started without the
        // message flag.
        bare.bookid = comment.bookId;
        ActivityController<ReplyActivity> controller = Robolectric.buildActivity(ReplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class).putExtra("bookComment", bare)).create();
        // Page 1 is sent. Every row is laid out, so page 2 goes out once the screen shows.
        System.setProperty("novel.api.url", "http://127.0.0.1:1/la/api/");
        // The lifecycle is driven step by step so the address can be switched between create and
        // showing the screen.
        RecyclerView list = controller.start().postCreate(null).resume().visible().get().findViewById(R.id.recycle_view);
        failNextPageThenRetry(list);
        // One header row sits at position 0, so Reply i lands at position i and Reply 11 at 11.
        assertEquals("Reply 11", text(row(list, 11), R.id.tv_content));
        // The retried page must not add a second header to the adapter.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout().getChildCount());
    }

    @Test
    public void myCommentsPageOnAfterAFailedPageAndAFullOne() {
        login("mia@example.com", "mia12345");
        addComments(20); // with her earlier one: pages of 10, 10 and 1
        MyCommentsActivity mine = start(MyCommentsActivity.class);
        RecyclerView list = mine.findViewById(R.id.recycle_view);
        row(list, 0, R.id.tv_commentContent);
        failNextPageThenRetry(list);
        // 22 rows are Mia's 21 comments plus the footer; the loop keeps scrolling so the third
        // page, of one, is asked for.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 22;
        });
        // Her earlier comment is the oldest, so it comes last, at position 20, after the 20 new
        // ones.
        assertEquals("I read it in one night.", text(row(list, 20, R.id.tv_commentContent), R.id.tv_commentContent));
    }
}
