/*
 * Shows a paged list of books, either a category list or search results depending on the launch
 * extras, and loads further pages as the user scrolls. getData picks the request, each request
 * fetches page curPage of PAGE_SIZE items, and initList merges the results into bookList, which
 * the adapter shows. The isLoadMore and hasMore flags gate onLoadMore, so only one page request
 * runs at a time and none runs after the last page. loadEnd and loadFailed switch the adapter's
 * load-more footer after a two-second delay.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.ui.adapter.BookListAdapter;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.SampleLoadMoreView;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.AppUtils;
import com.ixviza.novel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 书列表页
 */
public class BookListActivity extends BaseActivity {
    /**
     * Books per request; a page with fewer items is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.recycle_view)
    RecyclerView recycleView;

    private BookListAdapter bookListAdapter;
    /**
     * One-based page number; it is increased before a load-more request and decreased again if
     * that request fails.
     */
    private int curPage = 1;
    private List<Book> bookList = new ArrayList<>();
    private String pagerTitle;
    private int bookType;
    /**
     * True while a load-more request is in flight; cleared in onFinish.
     */
    private boolean isLoadMore;
    /**
     * Whether another page may exist; onLoadMore does nothing while this is false.
     */
    private boolean hasMore;
    private String search;

    /**
     * Category entry point: it sets no search extra, so getData loads the list for bookType.
     */
    public static void start(Context context, String pagerTitle, int bookType) {
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra("pagerTitle", pagerTitle);
        intent.putExtra("bookTypeAction", bookType);
        context.startActivity(intent);
    }

    /**
     * Search entry point: the query goes under "ic_search", which getData checks first.
     */
    public static void start(Context context, String pagerTitle, String search) {
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra("pagerTitle", pagerTitle);
        intent.putExtra("ic_search", search);
        context.startActivity(intent);
    }

    @Override
    public String getPagerTitle() {
        // Also stores the title in the field.
        pagerTitle = getIntent().getStringExtra("pagerTitle");
        return pagerTitle;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_book_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Defaults to type 1 when started without a type, as the search entry point does.
        bookType = getIntent().getIntExtra("bookTypeAction", 1);
        recycleView.setNestedScrollingEnabled(false);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        bookListAdapter = new BookListAdapter(bookList);
        recycleView.setAdapter(bookListAdapter);
        // The adapter must be bound to the RecyclerView before setEmptyView can inflate a layout
        // id against it.
        bookListAdapter.bindToRecyclerView(recycleView);
        bookListAdapter.setEmptyView(R.layout.no_data_layout);
        bookListAdapter.setLoadMoreView(new SampleLoadMoreView());
        bookListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes bookList, the same list the adapter holds after setNewData.
                ActivityManager.getInstance().toBookDetailActivity(bookList.get(position).id);
            }
        });

        bookListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, recycleView);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        search = getIntent().getStringExtra("ic_search");
        // A search query takes precedence over the book type.
        if (search != null) {
            getSearchBook(search);
        } else {
            getBookList(bookType);
        }
    }


    private void getSearchBook(String search) {
        compositeDisposable.add(RetrofitUtil.getApiClient().search(search, curPage, PAGE_SIZE)
                .compose(new SimpleTransFormer<List<Book>>(List.class))
                .subscribeWith(new DisposableWrapper<List<Book>>(isLoadMore ? null : LoadingDialog.show(this)) {
                    @Override
                    public void onNext(List<Book> books) {
                        if (books != null && books.size() > 0) {
                            initList(books);
                        } else {
                            hasMore = false;
                            loadEnd();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolling curPage back makes the next attempt ask for the same page again.
                        if (isLoadMore) {
                            curPage--;
                            ToastState.getInstance().makeText(BookListActivity.this, getString(R.string.load_more_failed), ToastState.RED_ERROR);
                        }
                        hasMore = false;
                        loadFailed();
                        super.onError(e);
                    }

                    @Override
                    public void onFinish() {
                        if (isLoadMore) {
                            isLoadMore = false;
                            bookListAdapter.loadMoreComplete();
                        }
                        super.onFinish();
                    }
                }));
    }


    private void getBookList(int bookType) {
        compositeDisposable.add(RetrofitUtil.getApiClient().getStartupArray(bookType, curPage, PAGE_SIZE)
                .compose(new SimpleTransFormer<List<Book>>(List.class))
                .subscribeWith(new DisposableWrapper<List<Book>>() {
                    @Override
                    public void onNext(List<Book> books) {
                        if (books != null && books.size() > 0) {
                            initList(books);
                        } else {
                            hasMore = false;
                            loadEnd();
                            ToastState.getInstance().makeText(BookListActivity.this, getString(R.string.load_more_end), ToastState.COLORACCENT);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike the search path, this rolls back whenever curPage is past 1,
                        // keyed on curPage rather than isLoadMore.
                        if (curPage > 1) {
                            curPage--;
                            ToastState.getInstance().makeText(BookListActivity.this, getString(R.string.load_more_failed), ToastState.RED_ERROR);
                        }
                        hasMore = false;
                        loadFailed();

                    }

                    @Override
                    public void onFinish() {
                        if (isLoadMore) {
                            isLoadMore = false;
                            bookListAdapter.loadMoreComplete();
                        }
                        super.onFinish();
                    }
                }));
    }

    private void initList(List<Book> books) {
        if (books == null) {
            books = new ArrayList<>();
        }
        // A full page means more may follow: 10 books gives hasMore true, while 7 gives false and
        // triggers loadEnd.
        hasMore = books.size() >= PAGE_SIZE;
        // Only a fresh first-page load replaces the list; later pages are appended.
        if (!isLoadMore && curPage == 1) {
            bookList.clear();
        }
        bookList.addAll(books);
        bookListAdapter.setNewData(bookList);
        if (!hasMore) {
            loadEnd();
        }
    }

    private void loadFailed() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With fewer than PAGE_SIZE items, load more is turned off and the error is
                // toasted. Otherwise hasMore is set back to true and the footer shows its failed
                // state, so a later scroll can request the page again.
                if (bookListAdapter.getItemCount() < PAGE_SIZE) {
                    bookListAdapter.disableLoadMoreIfNotFullPage();
                    ToastState.getInstance().makeText(BookListActivity.this, getString(R.string.load_more_failed), ToastState.RED_ERROR);
                } else {
                    hasMore = true;
                    bookListAdapter.loadMoreFail();
                }
            }
        }, 2000);
    }

    private void loadEnd() {
        AppUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Short lists turn load more off; longer ones show the adapter's end footer, and
                // false keeps that footer visible.
                if (bookListAdapter.getItemCount() < PAGE_SIZE) {
                    bookListAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    bookListAdapter.loadMoreEnd(false);
                }
            }
        }, 2000);
    }

    private void onLoadMore() {
        // Ignores repeated triggers while a request is running or after the last page.
        if (isLoadMore || !hasMore) {
            return;
        }
        isLoadMore = true;
        curPage++;
        bookListAdapter.setEnableLoadMore(true);
        if (search != null) {
            getSearchBook(search);
        } else if (bookType != -1) {
            getBookList(bookType);
        }
    }
}
