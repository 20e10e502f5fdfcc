/*
 * Lists message records one page at a time in a RecyclerView through RecordsAdapter. initData
 * loads page 1. When the footer is reached, loadMore raises page and fetches the next one.
 * initList appends the results and uses the page size to decide whether more may follow. The
 * isLoadMore and hasMore flags gate loadMore, and onFinish clears isLoadMore and completes the
 * footer after each request.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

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

public class MsgNoticeActivity extends BaseActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, MsgNoticeActivity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    /**
     * True while a load-more request is in flight. It is reset in onFinish.
     */
    private boolean isLoadMore;
    /**
     * Starts false, and only initList sets it true, after a full page. Until then loadMore does
     * nothing.
     */
    private boolean hasMore;
    private RecordsAdapter recordsAdapter;
    private List<RecordMsg> messagesList = new ArrayList<>();
    /**
     * One-based page number sent to markMsgList. It is raised before a load-more and lowered again
     * on error.
     */
    private int page = 1;
    /**
     * A page with at least this many records counts as full, meaning another page may exist.
     */
    private int PAGE_SIZE = 15;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_msg_notice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recordsAdapter = new RecordsAdapter(R.layout.item_message_list,messagesList,1);
        toolbar.setTitle(R.string.message_record);
        recordsAdapter.setLoadMoreView(new SampleLoadMoreView());
        recordsAdapter.bindToRecyclerView(recycleView);
        recycleView.addItemDecoration(new LinearDividerItemDecoration(this,LinearLayoutManager.VERTICAL));
        // This view is shown while messagesList has no items.
        recordsAdapter.setEmptyView(R.layout.no_data_layout,recycleView);
        initListener();
    }
    private void initListener() {
        // The RecyclerView is passed in so the adapter can fire the listener as the list scrolls
        // to its end.
        recordsAdapter.setOnLoadMoreListener(this::loadMore, recycleView);
        recycleView.setAdapter(recordsAdapter);
    }
    private void loadMore() {
        // Skips while a request is running, and also once a short or empty page has been seen.
        if (!this.isLoadMore && this.hasMore) {
            this.isLoadMore = true;
            this.page++;
            this.recordsAdapter.setEnableLoadMore(true);
            getMarkMsgList();
        }
    }

    private void getMarkMsgList() {
        compositeDisposable.add(RetrofitUtil.getApiClient().markMsgList(page,PAGE_SIZE)
                .compose(new SimpleTransFormer<>(RecordMsg.class))
                .subscribeWith(new DisposableWrapper<List<RecordMsg>>() {
                    @Override
                    public void onNext(List<RecordMsg> value) {
                        if (value!=null&&value.size()>0){
                            initList(value);
                        }else{
                            // A null or empty page ends paging and leaves the list as it is.
                            hasMore=false;
                            loadEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from loadMore, so the next attempt asks for the
                        // same page.
                        page--;
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the flag here lets loadMore start the next request.
                        isLoadMore=false;
                        recordsAdapter.loadMoreComplete();
                        super.onFinish();
                    }
        }));
    }
    private void initList(List<RecordMsg> recordList) {
        // onNext calls this only with a non-empty list, so the null branch is not reached from
        // there.
        if (this.isLoadMore || recordList != null) {
            if (recordList == null) {
                recordList = new ArrayList<>();
            }

            boolean fullPage = false;
            // With PAGE_SIZE 15, 15 records set hasMore true, while 9 records set it false and end
            // paging.
            if (recordList.size() >= PAGE_SIZE) {
                fullPage = true;
            }

            this.hasMore = fullPage;
            // A first-page load replaces the list, and a load-more appends to it.
            if (!this.isLoadMore && this.page == 1) {
                this.messagesList.clear();
            }

            this.messagesList.addAll(recordList);
            this.recordsAdapter.setNewData(this.messagesList);
            if (!this.hasMore) {
                this.loadEnd();
            }
        }
    }

    private void loadFailed() {
        AppUtils.postDelayed(new Runnable() {
            public void run() {
                // With fewer than 8 items, the load-more footer is switched off. With 8 or more,
                // the fail footer is shown. Runs 1.5 s after the failure.
                if (recordsAdapter.getItemCount() < 8) {
                    recordsAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    recordsAdapter.loadMoreFail();
                }

            }
        }, 1500L);
    }

    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            public void run() {
                // Uses the same threshold of 8, but shows the end footer instead. Runs 1 s later.
                if (recordsAdapter.getItemCount() < 8) {
                    recordsAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    recordsAdapter.loadMoreEnd();
                }

            }
        }, 1000L);
    }
    @Override
    protected void initData() {
        getMarkMsgList();
    }
}
