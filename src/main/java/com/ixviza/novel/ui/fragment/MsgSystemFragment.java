/*
 * Shows one type of message as a paged list, starting from a first page that the caller passes in
 * and fetching later pages from the server as the user scrolls. newInstance copies the given list
 * into a static list shared by every instance and stores the type and unread count in the
 * arguments. init reads those arguments and wires the adapter to that same list, so appending to
 * it and calling setNewData refreshes the rows. initData asks for page 2 only when the passed page
 * was full; after that, the adapter's load-more callback drives loadMore, which raises the page
 * and calls moreMyMsg, while hasMore, isLoadMore and page carry the state between these steps.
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
import com.ixviza.novel.datas.model.Message;
import com.ixviza.novel.ui.activity.WebViewActivity;
import com.ixviza.novel.ui.view.itemdecoration.LinearDividerItemDecoration;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.DateFormatUtil;
import com.ixviza.novel.utils.GlideUtil;
import com.ixviza.novel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgSystemFragment extends BaseFragment {

    /**
     * Static, so every instance of this fragment reads and writes the same list; newInstance
     * replaces its contents before the fragment is built.
     */
    public static List<Message> messageList = new ArrayList<>(); //消息列表
    /**
     * Starts at 2 because the caller already supplies the first page; loadMore increments it and a
     * failed load-more steps it back.
     */
    private int page = 2;
    //消息列表适配器
    private MessageListAdapter messageListAdapter;
    //加载更多的标志,true为还有更多数据可加载
    private boolean hasMore = false;
    //加载更多===防重复
    private boolean isLoadMore = false;
    // initData runs again each time the page becomes visible; page 2 is asked for only once.
    private boolean isFirstLoaded = false;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    /**
     * A page counts as full at 6 items; a shorter reply means there is nothing more to load.
     */
    private static final int PAGE_SIZE = 6;
    //消息类型
    private int msgType;
    //未读数量
    private int unreadMsg; //list中0 - n-1都是未读消息

    /**
     * The elements are copied into the shared list, so later changes the caller makes to its own
     * list do not reach the fragment.
     */
    public static MsgSystemFragment newInstance(int type, List<Message> list, int unreadMsg) {
        Bundle args = new Bundle();
        args.putInt("msgType", type);
        args.putInt("unreadMsg", unreadMsg);
        MsgSystemFragment.messageList.clear();
        MsgSystemFragment.messageList.addAll(list);
        MsgSystemFragment fragment = new MsgSystemFragment();
        fragment.setArguments(args);
        return fragment;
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
        //设置适配器
        messageListAdapter = new MessageListAdapter(R.layout.item_msg_system, messageList);
        recycleView.setAdapter(messageListAdapter);
        recycleView.addItemDecoration(new LinearDividerItemDecoration(getActivity(), LinearLayout.VERTICAL));
        messageListAdapter.bindToRecyclerView(recycleView);
        // The no-data layout appears only when the passed first page was empty.
        if (messageList != null && messageList.size() <= 0) {
            messageListAdapter.setEmptyView(R.layout.no_data_layout);
        }
        //添加上拉加载更多listener
        initAdapter();
    }

    @Override
    protected void initData() {
        if (isFirstLoaded) {
            return;
        }
        isFirstLoaded = true;
        // Example: a first page of 6 messages triggers a request for page 2; with 5 the list is
        // already complete and only the footer is settled.
        if (messageList.size() >= PAGE_SIZE) {
            moreMyMsg();
        } else {
            loadEnd();
        }
    }

    //初始化上拉加载更多的listener
    private void initAdapter() {
        messageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only messages of type 2 react to a tap, opening the web view with the message's
                // sub_type; position indexes the same list the adapter shows.
                if (messageList.get(position).type == 2) {
                    WebViewActivity.start(MsgSystemFragment.this.getActivity(), getString(R.string.webview), messageList.get(position).sub_type);
                }
            }
        });
        messageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycleView);
        recycleView.setAdapter(messageListAdapter);
    }

    //加载下一页数据
    private void loadMore() {
        // isLoadMore blocks a second request while one is running, and hasMore stays false until
        // initList sees a full page, so scrolling does nothing before then.
        if (isLoadMore || !hasMore) {
            return;
        } else {
            isLoadMore = true;
            // Example: after page 2 came back full, the next scroll asks for page 3.
            page++;
            messageListAdapter.setEnableLoadMore(true);
            moreMyMsg();
        }
    }

    //列表展示更多
    private void moreMyMsg() {
        compositeDisposable.add(RetrofitUtil.getApiClient().getMyMsg(msgType, page)
                .compose(new SimpleTransFormer<List<Message>>(Object.class))
                .subscribeWith(new DisposableWrapper<List<Message>>() {

                    @Override
                    public void onNext(List<Message> messages) {
                        // A null or empty reply marks the end of the list, so load-more is closed
                        // without touching the data.
                        if (messages != null && messages.size() > 0) {
                            initList(messages);
                        } else {
                            hasMore = false;
                            loadEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // Undo the increment from loadMore so the next attempt asks for the same
                        // page again; the first page-2 request is not a load-more, so page stays
                        // as it is.
                        if (isLoadMore) {
                            page--;
                        }
                        loadFailed();
                        super.onError(ex);
                    }

                    @Override
                    public void onFinish() {
                        // Reset once the request finishes so loadMore accepts the next scroll.
                        isLoadMore = false;
                        super.onFinish();
                    }
                }));
    }

    //初始化从网络中请求到的数据
    private void initList(List<Message> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Example: a reply of 6 messages keeps hasMore true; 4 messages set it false and schedule
        // loadEnd.
        hasMore = list.size() >= PAGE_SIZE;
        if (!hasMore) {
            loadEnd();
        }
        //根据isLoadMore和page的值判断是否是第一页的数据
        if (!isLoadMore && page == 1) {
            messageList.clear();
        }
        messageList.addAll(list);
        messageListAdapter.loadMoreComplete();
        // setNewData is given the same static list the rows were appended to, which refreshes the
        // shown rows.
        messageListAdapter.setNewData(messageList);
    }

    //加载失败
    private void loadFailed() {
        AppUtils.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // With fewer than 8 adapter items (PAGE_SIZE + 2), load-more is switched
                        // off when the list does not fill the screen; otherwise the footer shows
                        // the load-failed state.
                        if (messageListAdapter.getItemCount() < PAGE_SIZE + 2) {
                            messageListAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            messageListAdapter.loadMoreFail();
                        }
                    }
                },
                1500);
    }

    //到达底部
    private void loadEnd() {
        AppUtils.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Same threshold as loadFailed, but here the footer ends in the
                        // no-more-data state, posted after 1 s instead of 1.5 s.
                        if (messageListAdapter.getItemCount() < PAGE_SIZE + 2) {
                            messageListAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            messageListAdapter.loadMoreEnd();
                        }
                    }
                },
                1000);
    }

    //消息适配器
    public class MessageListAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

        private MessageListAdapter(int layoutResId, List<Message> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, final Message message) {
            // The adapter position decides the unread dot, so the first unreadMsg rows carry it;
            // example: with unreadMsg 3, rows 0 to 2 show the dot.
            int position = holder.getAdapterPosition();
            holder.setText(R.id.tv_title, message.title);
            //time
            holder.setText(R.id.tv_date, DateFormatUtil.formatDate2s(new Date(message.create_time * 1000L)));
            //img
            GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(message.img), holder.getView(R.id.iv_img));
            holder.setText(R.id.tv_content, message.content);
            holder.setVisible(R.id.tv_dot, position < unreadMsg); //未读
        }
    }

    @Override
    protected int getLayoutRes() {
        // Reuses the layout of the mine-message list, which holds the recycle_view that the
        // binding looks up.
        return R.layout.fragment_msg_mine;
    }
}
