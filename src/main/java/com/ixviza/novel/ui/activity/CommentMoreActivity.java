/*
 * Shows a book's comments ten per page, with a load-more footer, praise taps, and links to replies
 * and to writing a comment. initData loads page 1 through getBookComment. The adapter's load-more
 * callback goes through loadMore, which moves curPage forward and asks for the next page only
 * while hasMore is set. Results go to initList, which replaces the list on page 1 and appends
 * otherwise. Empty pages, short pages and errors clear hasMore and schedule loadEnd or loadFailed
 * to update the footer after a delay. curPage, isLoadMore and hasMore are shared by all these
 * callbacks, so a change to one must be checked against the others.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.ui.adapter.BookCommentListAdapter;
import com.ixviza.novel.ui.view.SampleLoadMoreView;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.ui.view.itemdecoration.LinearDividerItemDecoration;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentMoreActivity extends BaseActivity {

    /**
     * Book whose comments are listed. init reads it from the intent and uses 0 if the extra is
     * absent. It is sent with every comment request and passed to CommentActivity.
     */
    private int bookId;
    /**
     * Book passed in by start as a Serializable extra; its fields are copied onto a comment before
     * that comment is opened in ReplyActivity.
     */
    private BookDetail bookDetails;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Backing list handed to the adapter. initList changes it, and both click listeners index it
     * by adapter position, so it must stay in step with what is shown.
     */
    private List<BookComment> bookCommentList = new ArrayList<>();
    private BookCommentListAdapter commentListAdapter;
    /**
     * Page number sent to the server, starting at 1. loadMore raises it, and onError lowers it
     * again after a failed load-more.
     */
    private int curPage = 1;
    /**
     * Page size requested. A page with fewer items than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * True while a load-more request is in flight. It stops initList from clearing the list and
     * makes onFinish complete the footer.
     */
    private boolean isLoadMore;
    /**
     * Whether another page may exist. It is set from the size of the last page and cleared on an
     * empty page or an error.
     */
    private boolean hasMore;
    private boolean isAlpha;

    /**
     * Opens this screen. The keys "bookDetail" and "bookId" must match the ones init reads back.
     */
    public static void start(Context context, BookDetail bookDetail, int id) {
        Intent intent = new Intent(context, CommentMoreActivity.class);
        intent.putExtra("bookDetail", bookDetail);
        intent.putExtra("bookId", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_look_more_comments;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.book_comment);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        bookId = getIntent().getIntExtra("bookId", 0);
        bookDetails = (BookDetail) getIntent(). getSerializableExtra("bookDetail");
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.addItemDecoration(new LinearDividerItemDecoration(this, LinearLayout.VERTICAL));
        commentListAdapter = new BookCommentListAdapter(bookCommentList);
        recycleView.setAdapter(commentListAdapter);
        commentListAdapter.bindToRecyclerView(recycleView);
        commentListAdapter.setLoadMoreView(new SampleLoadMoreView());
        // The listener is tied to recycleView, so the adapter calls loadMore when the list scrolls
        // to its footer.
        commentListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recycleView);
        bookCommentListener();
        recycleView.setAdapter(commentListAdapter);
    }

    /**
     * 评论item点击监听
     */
    private void bookCommentListener() {
        // A praise tap updates the comment on screen before the request is sent. A comment whose
        // praiseStatus is already 1 is skipped, so each comment can be praised once here. Example:
        // praise 4 with status 0 becomes 5 with status 1.
        recycleView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()){
                    case R.id.ll_praise_layout://赞
                        BookComment comment = bookCommentList.get(position);
                        if (comment.praiseStatus == 1) {
                            return;
                        }
                        comment.praiseStatus = 1;
                        comment.praise ++;
                        commentListAdapter.notifyDataSetChanged();
                        // The server call comes after the change on screen, and its reply changes
                        // nothing shown.
                        setPraise(bookCommentList.get(position).id);
                    break;
                }
            }
        });
        // Before a tapped comment goes to ReplyActivity, the book's id, author, image and name are
        // copied from bookDetails onto it, so the reply screen gets the book data along with the
        // comment.
        commentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookComment bookComment = bookCommentList.get(position);
                bookComment.bookid = bookDetails.bid;
                bookComment.bookauthor = bookDetails.author;
                bookComment.bookimg = bookDetails.img;
                bookComment.bookname = bookDetails.name;
                ReplyActivity.start(CommentMoreActivity.this, bookCommentList.get(position));
            }
        });

    }
    /**
     * 加载更多评论
     */
    private void loadMore() {
        // isLoadMore makes the page advance only once per in-flight request. Example: at curPage 1
        // with hasMore set, the first call moves to page 2 and asks for it.
        if (!isLoadMore && hasMore) {
            isLoadMore = true;
            curPage++;
            commentListAdapter.setEnableLoadMore(true);
        }
        if (hasMore) {
            getBookComment();
        }
    }

    @Override
    protected void initData() {
        // Starts again from page 1, so initList replaces the list instead of appending to it.
        curPage = 1;
        getBookComment();
    }
    /**
     * 获取书籍详细评论
     */
    private void getBookComment() {
        // Asks for page curPage of PAGE_SIZE comments for bookId. The subscription is kept in
        // compositeDisposable with the screen's other requests.
        compositeDisposable.add(RetrofitUtil.getApiClient().getBookComment(bookId, curPage, PAGE_SIZE)
                .compose(new SimpleTransFormer<>(List.class))
                .subscribeWith(new DisposableWrapper<List<BookComment>>() {
                    @Override
                    public void onNext(List<BookComment> list) {
                        // A non-empty page goes to initList. An empty or null page means there are
                        // no more comments, so the footer is ended and a toast says so.
                        if (list != null && list.size() > 0) {
                            initList(list);
                        } else {
                            hasMore = false;
                            loadEnd();
                            ToastState.getInstance().makeText(CommentMoreActivity.this,
                                    getString(R.string.load_more_end), ToastState.COLORACCENT);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps the page back after a failed load-more, so the next request asks
                        // for the same page again. hasMore stays cleared until loadFailed shows the
                        // failure, so the footer reset in onFinish requests nothing meanwhile.
                        if (isLoadMore) {
                            curPage -= 1;
                        }
                        hasMore = false;
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        // Only a load-more request completes the footer here. Page-1 loads leave
                        // that to initList and to the end and failure handlers.
                        if (isLoadMore) {
                            isLoadMore = false;
                            commentListAdapter.loadMoreComplete();
                        }
                        super.onFinish();
                    }
                }));
    }

    /**
     * 加载失败
     */
    private void loadFailed() {
        // The footer update runs 2000 ms later through AppUtils.postDelayed, so it reads
        // bookCommentList and sets hasMore only at that later time.
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a failed load-more the footer shows the failure and hasMore is set back,
                // so a tap on it asks for the page again. With nothing listed (the first page
                // failed) loadMoreEnd(true) is called instead.
                if (!bookCommentList.isEmpty()) {
                    hasMore = true;
                    commentListAdapter.loadMoreFail();
                } else {
                    commentListAdapter.loadMoreEnd(true);
                }
            }
        }, 2000);
    }
    /**
     * 加载结束
     */
    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Which loadMoreEnd is called depends on curPage. A first page of 7 comments ends
                // with true, which hides the end view. An empty page 3 ends with false, so the end
                // view stays visible below the list.
                if (curPage == 1) {
                    commentListAdapter.loadMoreEnd(true);
                } else {
                    commentListAdapter.loadMoreEnd(false);
                }
            }
        }, 1000);
    }

    /**
     * 初始化列表
     */
    private void initList(List<BookComment> commentList) {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        // A full page keeps hasMore set. Example: 10 items allow another request, while 7 items
        // end the list through loadEnd.
        hasMore = (commentList.size() >= PAGE_SIZE);
        if (!hasMore) {
            loadEnd();
        }
        // Old comments are cleared only for a page-1 load that is not a load-more. A reload of
        // page 1 replaces the list, and later pages append to it.
        if (!isLoadMore && curPage == 1) {
            bookCommentList.clear();
        }
        bookCommentList.addAll(commentList);
        // setNewData gets the same list instance the adapter already holds, so the whole view is
        // redrawn.
        commentListAdapter.loadMoreComplete();
        commentListAdapter.setNewData(bookCommentList);
    }

    /**
     * 赞评
     */
    private void setPraise(int id) {
        // Sends the praise for the comment with this id. A reply is ignored, and an error goes
        // only to DisposableWrapper's own onError.
        compositeDisposable.add(RetrofitUtil.getApiClient().setPraise(id)
                .compose(new SimpleTransFormer<>(Object.class))
                .subscribeWith(new DisposableWrapper<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * The write-review button opens CommentActivity for the same bookId.
     */
    @OnClick(R.id.tv_write_reviews)
    public void onViewClicked() {
        CommentActivity.start(this, bookId);
    }
}
