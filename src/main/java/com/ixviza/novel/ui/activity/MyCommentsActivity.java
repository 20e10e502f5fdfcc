/*
 * Shows the user's book comments in a paged RecyclerView through MyCommentsListAdapter. initData
 * loads page 1 in pages of 10. The load-more listener calls loadMore, which raises curPage when no
 * request is running and more pages are expected, then calls getMyComment. initList sets hasMore
 * from the size of each page and replaces or appends bookCommentList. The delayed loadEnd and
 * loadFailed set the footer state.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.ui.adapter.MyCommentsListAdapter;
import com.ixviza.novel.ui.view.SampleLoadMoreView;
import com.ixviza.novel.ui.view.itemdecoration.LinearDividerItemDecoration;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsActivity extends BaseActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, MyCommentsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        // The translucent status flag is added before the layout id is returned, on KitKat and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        return R.layout.activity_my_comments;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.my_reviews);
    }

    /**
     * Ten comments make a full page, and a full page lets load-more ask for the next one.
     */
    private static final int PAGE_SIZE = 10;
    private boolean isLoadMore;
    private boolean hasMore;
    private MyCommentsListAdapter myCommentsListAdapter;
    /**
     * One-based page number sent to getMyCommentsList.
     */
    private int curPage = 1;
    private List<BookComment> bookCommentList = new ArrayList<>();
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;


    @Override
    protected void init(Bundle savedInstanceState) {
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        myCommentsListAdapter = new MyCommentsListAdapter(bookCommentList);
        myCommentsListAdapter.bindToRecyclerView(recycleView);
        recycleView.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        myCommentsListAdapter.setLoadMoreView(new SampleLoadMoreView());
        myCommentsListAdapter.setEmptyView(R.layout.no_data_layout);
        initListener();
    }


    private void initListener() {
        myCommentsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycleView);
        recycleView.setAdapter(myCommentsListAdapter);
    }


    @Override
    protected void initData() {
        getMyComment();
    }


    /**
     * The page is raised only when no request is running and the last page was full. The fetch
     * below runs either way, with the current curPage.
     */
    public void loadMore() {
        if (!this.isLoadMore && this.hasMore) {
            this.isLoadMore = true;
            this.curPage++;
            this.myCommentsListAdapter.setEnableLoadMore(true);
        }
        getMyComment();

    }

    private void getMyComment() {
        RetrofitUtil.getApiClient().getMyCommentsList(curPage, PAGE_SIZE).
                compose(new SimpleTransFormer<>(List.class))
                .subscribeWith(new DisposableWrapper<List<BookComment>>() {
                    @Override
                    public void onNext(List<BookComment> value) {
                        if (value != null && value.size() > 0) {
                            initList(value);
                        } else {
                            hasMore = false;
                            loadEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a load-more raises curPage, so only then is it lowered. A failed
                        // first load stays on page 1.
                        if(isLoadMore){
                            curPage--;
                        }
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        // Resetting here lets the next loadMore raise the page again.
                        isLoadMore = false;
                        super.onFinish();
                    }
                });
    }

    private void loadFailed() {
        AppUtils.postDelayed(new Runnable() {
            public void run() {
                // A failed first load shows the end view. A failed load-more, after which more
                // pages are still expected, shows the retry footer. Runs 1.5 s later.
                if (!hasMore) {
                   myCommentsListAdapter.loadMoreEnd(false);
                } else {
                    myCommentsListAdapter.loadMoreFail();
                }

            }
        }, 1500L);
    }

    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            public void run() {
                // On page 1, the footer is completed and then ended with true, which hides the end
                // view. Later pages end with false, so the end view shows.
                if (curPage == 1) {
                    myCommentsListAdapter.loadMoreComplete();
                    myCommentsListAdapter.loadMoreEnd(true);
                } else {
                    myCommentsListAdapter.loadMoreEnd(false);
                }
            }
        }, 1000L);
    }
    private void initList(List<BookComment> commentList) {
        if (this.isLoadMore || commentList != null) {
            if (commentList == null) {
                commentList=new ArrayList<>();
            }
            boolean fullPage = false;
            // For example, 10 comments set hasMore true and call loadMoreComplete, while 4
            // comments set it false and post loadEnd.
            if (commentList.size() >= PAGE_SIZE) {
                fullPage = true;
            }
            this.hasMore = fullPage;
            // loadEnd is posted with a 1 s delay, so it acts after the list below has been
            // updated. A full page makes the footer ready for the next one.
            if (!this.hasMore) {
                this.loadEnd();
            } else {
                myCommentsListAdapter.loadMoreComplete();
            }

            // A first load replaces the list, and a load-more appends to it.
            if (!this.isLoadMore) {
                this.bookCommentList.clear();
            }

            this.bookCommentList.addAll(commentList);
            // The adapter was built on bookCommentList itself, so notifying it shows the changed
            // items.
            myCommentsListAdapter.notifyDataSetChanged();

        }
    }
}
