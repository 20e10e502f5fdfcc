/*
 * Exercises the message screen's two pages, replies to the reader's own comments and system
 * notices, against the server object from AppTest. Helpers find each page's RecyclerView by
 * fragment class, make a row exist by scrolling to it and idling the main looper, and count the
 * rows that are not the load-more footer. Tests cover the unread badge clearing once both pages
 * are shown, loading a second page just once, a recycled row, the notice screen, and an answer
 * without the mine array served by a local HTTP server.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.ui.fragment.MsgMineFragment;
import com.ixviza.novel.ui.fragment.MsgSystemFragment;
import com.ixviza.novel.ui.view.TabBarView;
import com.ixviza.novel.utils.RetrofitUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Data;

public class MessageActivityTest extends AppTest {

    /** Lucy answers the reader's comment n times, which gives the reader n messages. */
    private int lucyRepliesToReader(int n) {
        // Takes the last seeded comment by user 1, so the seed must hold one for the replies below
        // to have a target.
        Data.Comment comment = null;
        for (Data.Comment c : server.comments) if (c.userId == 1) comment = c;
        // The replies are posted from the second account so that they become messages for the
        // reader, and the session returns to the reader before the method ends.
        login("lucy@example.com", "lucy2024");
        for (int i = 0; i < n; i++) {
            // blockingFirst waits for each reply, so all n exist on the server when the method
            // returns.
            RetrofitUtil.getApiClient().addReply(comment.id, 0, "Reply " + i).blockingFirst();
        }
        login("reader@example.com", "reader123");
        return comment.id;
    }

    /**
     * Matching by class keeps the lookup independent of the pager's page order, and the method
     * throws when no fragment of that class is attached.
     */
    private static RecyclerView list(MessageActivity activity, Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(R.id.recycle_view);
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        // The row may be off screen, so scrolling and idling let RecyclerView lay it out before
        // the holder is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows of a page that show a message: all but the load-more footer. */
    private static int messageRows(RecyclerView list) {
        // Counts adapter positions whose view type is not BaseQuickAdapter's loading view, so
        // seven messages plus a footer count as 7.
        int n = 0;
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            if (list.getAdapter().getItemViewType(p) != BaseQuickAdapter.LOADING_VIEW) n++;
        }
        return n;
    }

    private static void showTab(MessageActivity messages, int index) {
        CommonTabLayout tabs = messages.findViewById(R.id.commonTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothTabsListTheMessagesAndTheBadgeClears() throws Exception {
        int commentId = lucyRepliesToReader(1);
        // Built through a controller so the activity can be paused and resumed at the end of the
        // test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabBarView) main.findViewById(R.id.tabBar)).getTab(2).performClick();
        waitFor(() -> "Reader".equals(text(main, R.id.tv_name)));
        RecyclerView entries = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.mine))
                .getView().findViewById(R.id.recycle_view);
        // Before the message screen opens, the badge on the first entry reads 4.
        assertEquals("4", text(entries.getChildAt(0), R.id.tv_count));
        click(main, R.id.iv_message);
        MessageActivity messages = next(main);
        // The wait ends once the pager has an adapter, and idling then runs the pending layout of
        // both pages.
        waitFor(() -> ((ViewPager) messages.findViewById(R.id.viewPager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();

        View mine = row(list(messages, MsgMineFragment.class), 0);
        assertEquals("Lucy", text(mine, R.id.tv_userName));
        assertEquals("Lucy: Reply 0", text(mine, R.id.tv_content));
        assertEquals("Made me hungry.", text(mine, R.id.tv_response));
        // The visible dot marks the reply as unread.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_dot).getVisibility());
        RecyclerView system = list(messages, MsgSystemFragment.class);
        // The system list holds Rate us at position 0, then New books and Welcome.
        assertEquals("New books", text(row(system, 1), R.id.tv_title));
        assertEquals("Welcome", text(row(system, 2), R.id.tv_title));
        // After showing both pages the screen clears the counts, and the badge falls to 0.
        waitFor(() -> server.users.get(1).mineUnread == 0 && server.users.get(1).systemSeen == 3);
        // Index 1 of the tabs is the system page.
        showTab(messages, 1);
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.viewPager)).getCurrentItem());

        // A web message opens its page, which the stand-in serves.
        View web = row(system, 0);
        assertEquals("Rate us", text(web, R.id.tv_title));
        web.performClick();
        // The click starts a web view whose weburl extra is the server origin followed by
        // /page/19.
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.origin() + "/page/19", page.getStringExtra("weburl"));
        // Opening the address checks that the server really serves the page with the message's
        // title.
        try (InputStream in = new URL(page.getStringExtra("weburl")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Rate us</h2>"));
        }

        // A mine message opens its comment, which the reply screen fetches again by id.
        mine.performClick();
        Intent reply = shadowOf(messages).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        // The reply screen gets the comment as a serializable extra carrying the id the replies
        // were posted to, with isMsgCome set to true.
        assertEquals(commentId, ((BookComment) reply.getSerializableExtra("bookComment")).id);
        assertTrue(reply.getBooleanExtra("isMsgCome", false));

        // The badge is checked only after the main screen is paused and resumed, and it must then
        // be GONE.
        controller.pause().resume();
        waitFor(() -> entries.getChildAt(0).findViewById(R.id.tv_count).getVisibility() == View.GONE);
    }

    @Test
    public void fullPagesLoadTheNextPageOnceHoweverOftenTheTabsChange() {
        // Seven replies and seven added notices make each list longer than one page.
        lucyRepliesToReader(7);
        for (int i = 0; i < 7; i++) {
            Data.Msg news = new Data.Msg();
            news.title = "News " + i;
            server.seed.systemMessages.add(news);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("msgType", 0).putExtra("mine_count", 7).putExtra("system_count", 10);
        MessageActivity messages = start(MessageActivity.class, intent);
        waitFor(() -> ((ViewPager) messages.findViewById(R.id.viewPager)).getAdapter() != null);
        // Six come with the first answer, the rest with page 2.
        RecyclerView mine = list(messages, MsgMineFragment.class);
        RecyclerView system = list(messages, MsgSystemFragment.class);
        // Both totals can only be reached once each list has loaded its second page.
        waitFor(() -> messageRows(mine) == 7 && messageRows(system) == 10);
        // Position 6 holds Reply 0, the oldest, so replies are listed newest first.
        View last = row(mine, 6);
        assertEquals("Lucy: Reply 0", text(last, R.id.tv_content));
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_dot).getVisibility());

        // Switching tabs three times must not start further loads, and the one-second wait gives
        // any extra request time to land before the counts are checked again.
        for (int tab : new int[] {1, 0, 1}) showTab(messages, tab);
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(7, messageRows(mine));
        assertEquals(10, messageRows(system));
    }

    @Test
    public void aSystemRowRecycledForAReadMessageHidesTheDot() {
        login("reader@example.com", "reader123");
        // msgType 1 opens on the system page, and with system_count 1 the first notice shows as
        // unread and the second as read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("msgType", 1).putExtra("system_count", 1);
        MessageActivity messages = start(MessageActivity.class, intent);
        waitFor(() -> ((ViewPager) messages.findViewById(R.id.viewPager)).getAdapter() != null);
        RecyclerView system = list(messages, MsgSystemFragment.class);
        waitFor(() -> messageRows(system) == 3);
        View unread = row(system, 0);
        assertEquals(View.VISIBLE, unread.findViewById(R.id.tv_dot).getVisibility());
        // The same holder bound again for the second, read message, as a scroll does.
        system.getAdapter().bindViewHolder(system.findViewHolderForAdapterPosition(0), 1);
        assertEquals("New books", text(unread, R.id.tv_title));
        assertNotEquals(View.VISIBLE, unread.findViewById(R.id.tv_dot).getVisibility());
    }

    @Test
    public void noticesListEveryMessageAndMarkThemRead() {
        lucyRepliesToReader(1);
        MainActivity main = start(MainActivity.class);
        ((TabBarView) main.findViewById(R.id.tabBar)).getTab(2).performClick();
        waitFor(() -> "Reader".equals(text(main, R.id.tv_name)));
        RecyclerView entries = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.mine))
                .getView().findViewById(R.id.recycle_view);
        // The first entry of the account list opens the notice screen.
        entries.getChildAt(0).performClick();
        MsgNoticeActivity activity = next(main);
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // Waits for at least four rows before checking the newest one.
        waitFor(() -> list.getAdapter().getItemCount() >= 4);
        assertEquals("Lucy: Reply 0", text(row(list, 0), R.id.content));
        // Opening the notice screen alone clears both counters on the server.
        assertEquals(0, server.users.get(1).mineUnread);
        assertEquals(3, server.users.get(1).systemSeen);
    }

    @Test
    public void anAnswerWithoutMineMessagesKeepsTheSystemPageSecond() throws Exception {
        // A back end that leaves the mine array out.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same body: a success status whose data holds only msgSystemArray.
        other.createContext("/", ex -> {
            byte[] body = "{\"status\":0,\"msg\":\"success\",\"data\":{\"msgSystemArray\":[{\"id\":1,\"title\":\"Welcome\"}]}}"
                    .getBytes(StandardCharsets.UTF_8);
            // The length passed is the byte count of the UTF-8 body.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        // The API address is taken from this property, which points the app at the local server's
        // port.
        System.setProperty("novel.api.url", "http://127.0.0.1:" + other.getAddress().getPort() + "/la/api/");
        try {
            MessageActivity messages = start(MessageActivity.class);
            ViewPager pager = messages.findViewById(R.id.viewPager);
            waitFor(() -> pager.getAdapter() != null);
            // The pager still has two pages without the mine array, and the system list shows the
            // one notice.
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals("Welcome", text(row(list(messages, MsgSystemFragment.class), 0), R.id.tv_title));
        } finally {
            // Stops the local server at once, even when an assert failed.
            other.stop(0);
        }
    }
}
