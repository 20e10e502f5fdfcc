package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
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
import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.ui.fragment.MsgMineFragment;
import com.ixviza.novel.ui.fragment.MsgSystemFragment;
import com.ixviza.novel.ui.view.TabBarView;
import com.ixviza.novel.utils.RetrofitUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Data;

public class MessageActivityTest extends AppTest {

    /** Lucy answers the reader's comment n times, which gives the reader n messages. */
    private int lucyRepliesToReader(int n) {
        Data.Comment comment = null;
        for (Data.Comment c : server.comments) if (c.userId == 1) comment = c;
        login("lucy@example.com", "lucy2024");
        for (int i = 0; i < n; i++) {
            RetrofitUtil.getApiClient().addReply(comment.id, 0, "Reply " + i).blockingFirst();
        }
        login("reader@example.com", "reader123");
        return comment.id;
    }

    private static RecyclerView list(MessageActivity activity, Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(R.id.recycle_view);
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bothTabsListTheMessagesAndTheMineCountClears() {
        int commentId = lucyRepliesToReader(1);
        MainActivity main = start(MainActivity.class);
        ((TabBarView) main.findViewById(R.id.tabBar)).getTab(2).performClick();
        waitFor(() -> "Reader".equals(text(main, R.id.tv_name)));
        click(main, R.id.iv_message);
        MessageActivity messages = next(main);
        waitFor(() -> ((ViewPager) messages.findViewById(R.id.viewPager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();

        View mine = row(list(messages, MsgMineFragment.class), 0);
        assertEquals("Lucy", text(mine, R.id.tv_userName));
        assertEquals("Lucy: Reply 0", text(mine, R.id.tv_content));
        assertEquals("Made me hungry.", text(mine, R.id.tv_response));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_dot).getVisibility());
        RecyclerView system = list(messages, MsgSystemFragment.class);
        assertEquals("New books", text(row(system, 0), R.id.tv_title));
        assertEquals("Welcome", text(row(system, 1), R.id.tv_title));
        // The messages screen clears the count of msgType 0, the "mine" page.
        waitFor(() -> server.users.get(1).mineUnread == 0);

        CommonTabLayout tabs = messages.findViewById(R.id.commonTabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.viewPager)).getCurrentItem());

        // A mine message opens its comment, which the reply screen fetches again by id.
        mine.performClick();
        Intent reply = shadowOf(messages).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(commentId, ((BookComment) reply.getSerializableExtra("bookComment")).id);
        assertTrue(reply.getBooleanExtra("isMsgCome", false));
    }

    @Test
    public void theMinePageLoadsTheNextPageWhenTheFirstIsFull() {
        lucyRepliesToReader(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("msgType", 0).putExtra("mine_count", 7).putExtra("system_count", 2);
        MessageActivity messages = start(MessageActivity.class, intent);
        waitFor(() -> ((ViewPager) messages.findViewById(R.id.viewPager)).getAdapter() != null);
        // Six come with the first answer, the seventh with page 2.
        RecyclerView mine = list(messages, MsgMineFragment.class);
        waitFor(() -> mine.getAdapter().getItemCount() >= 7);
        View last = row(mine, 6);
        assertEquals("Lucy: Reply 0", text(last, R.id.tv_content));
        assertEquals(View.VISIBLE, last.findViewById(R.id.tv_dot).getVisibility());
    }

    @Test
    public void noticesListEveryMessageAndMarkThemRead() {
        lucyRepliesToReader(1);
        MainActivity main = start(MainActivity.class);
        ((TabBarView) main.findViewById(R.id.tabBar)).getTab(2).performClick();
        waitFor(() -> "Reader".equals(text(main, R.id.tv_name)));
        RecyclerView entries = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.mine))
                .getView().findViewById(R.id.recycle_view);
        View notices = entries.getChildAt(0);
        assertEquals("3", text(notices, R.id.tv_count));
        notices.performClick();
        MsgNoticeActivity activity = next(main);
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        waitFor(() -> list.getAdapter().getItemCount() >= 3);
        assertEquals("Lucy: Reply 0", text(row(list, 0), R.id.content));
        assertEquals(0, server.users.get(1).mineUnread);
        assertEquals(2, server.users.get(1).systemSeen);
    }
}
