/*
 * Shows a paged list of one type of the user's messages in a RecyclerView, and opens the related
 * comment on a tap. newInstance hands in the first page and the unread count. init builds the
 * adapter over that same list, and initData asks once for page 2 when the first page was full.
 * Later pages come from the adapter's load-more callback through loadMore, moreMyMsg and initList,
 * which append to messageList. Those steps and the request callbacks share page, hasMore and
 * isLoadMore, and loadFinished settles the footer.
 */
package com.ixviza.novel.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseFragment;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.datas.model.Message;
import com.ixviza.novel.ui.activity.ReplyActivity;
import com.ixviza.novel.ui.view.itemdecoration.LinearDividerItemDecoration;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.DateFormatUtil;
import com.ixviza.novel.utils.GlideUtil;
import com.ixviza.novel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The "mine" page of the messages: replies and likes on the user's comments. A tap opens the
 * comment. Paging works as in MsgSystemFragment, but the list belongs to this instance.
 */
public class MsgMineFragment extends BaseFragment {

    /**
     * The adapter is built over this list, so rows that initList appends here show after
     * setNewData.
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * Starts at 2 because the first page comes in through newInstance.
     */
    private int page = 2;
    private MessageListAdapter messageListAdapter;
    /**
     * Stays false until a full page of PAGE_SIZE rows arrives from the server, and loadMore does
     * nothing while it is false.
     */
    private boolean hasMore = false;
    /**
     * Set while a scroll-triggered request is in flight. It blocks a second request and tells
     * onError to roll page back.
     */
    private boolean isLoadMore = false;
    /**
     * initData runs again each time the page becomes visible; page 2 is asked for only once.
     */
    private boolean isFirstLoaded = false;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    private static final int PAGE_SIZE = 6;
    /**
     * Sent with each getMyMsg request as the message type.
     */
    private int msgType;
    /**
     * Items 0 to unreadMsg - 1 of the list are unread.
     */
    private int unreadMsg;

    public static MsgMineFragment newInstance(int type, List<Message> list, int unreadMsg) {
        Bundle args = new Bundle();
        args.putInt("msgType", type);
        args.putInt("unreadMsg", unreadMsg);
        MsgMineFragment fragment = new MsgMineFragment();
        fragment.messageList.addAll(list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_msg_mine;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            msgType = bundle.getInt("msgType", 0);
            unreadMsg = bundle.getInt("unreadMsg", 0);
        }
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageListAdapter = new MessageListAdapter(R.layout.item_msg_mine, messageList);
        recycleView.addItemDecoration(new LinearDividerItemDecoration(getActivity(), LinearLayout.VERTICAL));
        messageListAdapter.bindToRecyclerView(recycleView);
        // An empty first page shows no_data_layout instead of rows.
        if (messageList.size() <= 0) {
            messageListAdapter.setEmptyView(R.layout.no_data_layout);
        }
        messageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ReplyActivity fetches the comment again by its id.
                BookComment bookComment = new BookComment();
                bookComment.id = messageList.get(position).candf_id;
                ReplyActivity.start(getActivity(), bookComment, true);
            }
        });
        messageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycleView);
    }

    @Override
    protected void initData() {
        if (isFirstLoaded) {
            return;
        }
        isFirstLoaded = true;
        // A first page shorter than PAGE_SIZE is the last one.
        if (messageList.size() >= PAGE_SIZE) {
            // page is still 2 here, so this fetches the second page. isLoadMore stays false, so a
            // failure leaves page at 2.
            moreMyMsg();
        } else {
            loadFinished(false);
        }
    }

    private void loadMore() {
        if (isLoadMore || !hasMore) {
            return;
        }
        isLoadMore = true;
        // page is raised before the request, and onError lowers it again, so a failed page is
        // asked for again on retry. For example, after page 2 this asks for page 3.
        page++;
        messageListAdapter.setEnableLoadMore(true);
        moreMyMsg();
    }

    private void moreMyMsg() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getMyMsg(msgType, page)
                .compose(new SimpleTransFormer<List<Message>>(List.class))
                .subscribeWith(new DisposableWrapper<List<Message>>() {

                    @Override
                    public void onNext(List<Message> list) {
                        // A null or empty page is taken to mean the server has nothing more.
                        if (list != null && list.size() > 0) {
                            initList(list);
                        } else {
                            hasMore = false;
                            loadFinished(false);
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // Only a scroll-triggered request raised page, so only that one is rolled
                        // back.
                        if (isLoadMore) {
                            page--;
                        }
                        loadFinished(true);
                        super.onError(ex);
                    }

                    @Override
                    public void onFinish() {
                        // Cleared on success and on failure alike, so the next load-more request
                        // can go out.
                        isLoadMore = false;
                        super.onFinish();
                    }
                }));
    }

    private void initList(List<Message> list) {
        // A page shorter than PAGE_SIZE ends paging. For example, 4 rows set hasMore to false, and
        // loadFinished(false) shows the end after its delay.
        hasMore = list.size() >= PAGE_SIZE;
        if (!hasMore) {
            loadFinished(false);
        }
        messageList.addAll(list);
        messageListAdapter.loadMoreComplete();
        // setNewData gets the same list the adapter already holds, after the new rows were added
        // to it.
        messageListAdapter.setNewData(messageList);
    }

    /**
     * A list shorter than a page switches load-more off; otherwise the footer shows the failure
     * (after 1.5 s) or the end (after 1 s), as in MsgSystemFragment.
     */
    private void loadFinished(final boolean failed) {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // PAGE_SIZE + 2 is 8, so with fewer than 8 adapter items load-more is switched off
                // rather than given a footer state.
                if (messageListAdapter.getItemCount() < PAGE_SIZE + 2) {
                    messageListAdapter.disableLoadMoreIfNotFullPage();
                } else if (failed) {
                    messageListAdapter.loadMoreFail();
                } else {
                    messageListAdapter.loadMoreEnd();
                }
            }
        }, failed ? 1500 : 1000);
    }

    public class MessageListAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

        private MessageListAdapter(int layoutResId, List<Message> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Message message) {
            GlideUtil.loadImage(mContext, message.to_head, holder.getView(R.id.iv_icon), R.drawable.icon_head_default);
            holder.setText(R.id.tv_userName, message.to_nickname);
            // create_time is multiplied by 1000L into milliseconds in long arithmetic. For
            // example, 1,600,000,000 seconds stays exact instead of overflowing int.
            holder.setText(R.id.tv_date, DateFormatUtil.formatDate2s(new Date(message.create_time * 1000L)));
            holder.setText(R.id.tv_content, message.content);
            holder.setText(R.id.tv_response, message.response);
            // With unreadMsg 3, the rows at adapter positions 0, 1 and 2 show the unread dot.
            holder.setVisible(R.id.tv_dot, holder.getAdapterPosition() < unreadMsg);
        }
    }
}
