/*
 * Shows one of three paged record lists in a RecyclerView through RecordsAdapter, chosen by the
 * "type" extra: 1 for messages, 2 for recharges, 3 for consumption. initData requests page 1. When
 * the adapter's load-more listener fires, loadMore advances page and repeats the same request.
 * Each reply goes through initList into messagesList, the list the adapter was given. hasMore and
 * isLoadMore decide whether another request may start, and the delayed loadEnd and loadFailed set
 * the adapter's footer afterwards.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.RecordMsg;
import com.ixviza.novel.ui.adapter.RecordsAdapter;
import com.ixviza.novel.ui.view.SampleLoadMoreView;
import com.ixviza.novel.ui.view.itemdecoration.LinearDividerItemDecoration;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity {

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    /**
     * Backing list passed to the adapter at construction and again through setNewData; the first
     * page clears it and later pages append to it.
     */
    private List<RecordMsg> messagesList=new ArrayList<>();
    private RecordsAdapter recordsAdapter;
    /**
     * 1-based page number sent with the request; loadMore increments it before the call and
     * onError decrements it so the same page is asked for again.
     */
    private int page=1;
    private int type;//1-消息记录 2-充值记录 3-消费记录
    /**
     * Rows requested per page; a reply with at least this many rows sets hasMore, so a reply of
     * exactly 15 still leads to one more request.
     */
    private int PAGE_SIZE=15;
    /**
     * Starts false and is set only by a reply, so loadMore does nothing until a full page has
     * arrived.
     */
    private boolean hasMore;
    /**
     * True while a load-more request is in flight, cleared in onFinish; it blocks a second
     * loadMore and stops initList from clearing the list.
     */
    private boolean isLoadMore;

    /**
     * Pass 1, 2 or 3; the same value picks both the row layout and the toolbar title in init.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, RecordActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_record;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra falls back to type 1, the message list.
        type = getIntent().getIntExtra("type", 1);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        if (type == 1) {
            recordsAdapter = new RecordsAdapter(R.layout.item_message_list, messagesList, type);
            toolbar.setTitle(R.string.message_record);
        } else if (type == 2) {
            recordsAdapter = new RecordsAdapter(R.layout.item_recharge_records, messagesList, type);
            toolbar.setTitle(R.string.recharge_record);
        }else if (type == 3) {
            recordsAdapter = new RecordsAdapter(R.layout.item_consumption_records, messagesList, type);
            toolbar.setTitle(R.string.my_consume);
        }
        // The footer view, RecyclerView binding, divider and empty view all go on the adapter
        // created in the branch above.
        recordsAdapter.setLoadMoreView(new SampleLoadMoreView());
        recordsAdapter.bindToRecyclerView(recycleView);
        recycleView.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recordsAdapter.setEmptyView(R.layout.no_data_layout);
        initListener();
    }

    private void initListener() {
        recordsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycleView);
        recycleView.setAdapter(recordsAdapter);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Only one load-more at a time, and only after the previous reply filled a page.
        if (!isLoadMore && hasMore) {
            isLoadMore = true;
            // The page is advanced before the request is sent; a failure rolls it back in onError.
            page++;
            recordsAdapter.setEnableLoadMore(true);//恢复加载更多
            getRecordsMessage(type);
        }
    }

    /**
     * Requests one page of the given type using the current page and PAGE_SIZE; the subscription
     * is added to compositeDisposable.
     */
    private void getRecordsMessage(int type) {
        compositeDisposable.add(RetrofitUtil
                .getApiClient()
                .getMessage(type, page, PAGE_SIZE)
                .compose(new SimpleTransFormer<List<RecordMsg>>(RecordMsg.class))
                .subscribeWith(new DisposableWrapper<List<RecordMsg>>() {

                    @Override
                    public void onNext(List<RecordMsg> response) {
                        // A null or empty reply means no further rows, so paging stops and the end
                        // footer is scheduled instead of appending.
                        if (response != null && response.size() > 0) {
                            initList(response);
                        } else {
                            hasMore = false;
                            loadEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from loadMore so the next attempt asks for the same
                        // page number.
                        page--;
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        // Releasing the flag here lets the next scroll to the footer request
                        // another page.
                        isLoadMore = false;
                        recordsAdapter.loadMoreComplete();
                        super.onFinish();
                    }
                }));
    }

    private void initList(List<RecordMsg> list) {
        // On the first load a null list is ignored; during a load-more it is treated as an empty
        // page.
        if (!isLoadMore && list == null) return;
        if (list == null) {
            list = new ArrayList<>();
        }
        // Example: 15 rows gives hasMore true; 9 rows gives false, and loadEnd below marks the
        // end.
        hasMore = list.size() >= PAGE_SIZE;
        // Only the initial page-1 load replaces the list; load-more pages are appended.
        if (!isLoadMore && page == 1) {
            messagesList.clear();
        }
        messagesList.addAll(list);
        recordsAdapter.setNewData(messagesList);
        if (!hasMore) {
            loadEnd();
        }
    }

    private void loadFailed() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // PAGE_SIZE - 7 is 8: below 8 adapter items load-more is disabled when the rows
                // don't fill the screen, otherwise the failure footer is shown 1.5 seconds later.
                if (recordsAdapter.getItemCount() < PAGE_SIZE - 7) {
                    recordsAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    recordsAdapter.loadMoreFail();
                }
            }
        }, 1500);
    }

    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same 8-item threshold as loadFailed; longer lists get the end-of-data footer
                // after one second.
                if (recordsAdapter.getItemCount() < PAGE_SIZE - 7) {
                    recordsAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    recordsAdapter.loadMoreEnd();
                }
            }
        }, 1000);
    }


    /**
     * First request of the screen; page is 1 and isLoadMore is false here, so initList replaces
     * the list.
     */
    @Override
    protected void initData() {
        getRecordsMessage(type);
    }


}
