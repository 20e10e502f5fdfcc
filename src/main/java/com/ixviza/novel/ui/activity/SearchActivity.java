/*
 * Wires up a keyword box, a search history list and a popular-books grid. A keyboard search
 * action, the search link and a history row all go through search. search trims the keyword, saves
 * it through SharedPreUtil, rereads the history and opens BookListActivity. historyList and
 * popularBooks are the same list objects given to their adapters, so they are changed in place and
 * followed by a notify, never replaced.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.ui.adapter.BookHistoryAdapter;
import com.ixviza.novel.ui.adapter.BookSlideTransverseAdapter;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Search page: a keyword box, the search history and the popular books. A search opens the
 * results in BookListActivity.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Comma-separated keywords, oldest first (SharedPreUtil.addUniqeData).
     */
    private static final String SEARCH_HISTORY = "search_history";

    private EditText etSearch;
    private RecyclerView recycleHistory;
    private RecyclerView recyclePopular;

    /**
     * This same list object is handed to BookHistoryAdapter, so it must not be replaced.
     */
    private List<String> historyList = new ArrayList<>();
    private BookHistoryAdapter bookHistoryAdapter;
    private List<Book> popularBooks = new ArrayList<>();
    private BookSlideTransverseAdapter popularAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected String getPagerTitle() {
        return getString(R.string.search);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        etSearch = findViewById(R.id.et_search);
        recycleHistory = findViewById(R.id.recycle_history);
        recyclePopular = findViewById(R.id.recycle_popular);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false leaves any other action to
                // its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString());
            }
        });

        recycleHistory.setLayoutManager(new LinearLayoutManager(this));
        bookHistoryAdapter = new BookHistoryAdapter(historyList);
        recycleHistory.setAdapter(bookHistoryAdapter);
        bookHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes historyList, which showHistory orders newest first, so it
                // matches the row tapped.
                String keyword = historyList.get(position);
                etSearch.setText(keyword);
                search(keyword);
            }
        });

        // Three popular books per row.
        recyclePopular.setLayoutManager(new GridLayoutManager(this, 3));
        popularAdapter = new BookSlideTransverseAdapter(R.layout.item_book_transverse_v2, popularBooks);
        recyclePopular.setAdapter(popularAdapter);
        popularAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail page by the tapped book's id.
                ActivityManager.getInstance().toBookDetailActivity(popularBooks.get(position).id);
            }
        });
    }

    @Override
    protected void initData() {
        showHistory();
        getPopularBooks();
    }

    /**
     * The newest keyword is shown first.
     */
    private void showHistory() {
        // Cleared and refilled in place, because the adapter keeps its reference to this list.
        historyList.clear();
        String history = SharedPreUtil.getString(SEARCH_HISTORY);
        if (!TextUtils.isEmpty(history)) {
            // Stored "a,b,c" becomes [c, b, a], so the newest keyword is on top. split drops
            // trailing empty strings, so a trailing comma adds no blank row.
            historyList.addAll(Arrays.asList(history.split(",")));
            Collections.reverse(historyList);
        }
        bookHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * An empty keyword does nothing. The keyword goes to the history, then the results open with
     * the keyword as their title.
     */
    private void search(String keyword) {
        keyword = keyword.trim();
        if (keyword.length() == 0) {
            return;
        }
        // The keyword is saved before showHistory rereads the stored history, so it appears on
        // return from the results.
        SharedPreUtil.addUniqeData(SEARCH_HISTORY, keyword);
        showHistory();
        BookListActivity.start(this, keyword, keyword);
    }

    private void getPopularBooks() {
        compositeDisposable.add(RetrofitUtil.getApiClient().searchPopularBook()
                .compose(new SimpleTransFormer<List<Book>>(List.class))
                .subscribeWith(new DisposableWrapper<List<Book>>() {
                    @Override
                    public void onNext(List<Book> books) {
                        // This guards against a null list reaching addAll.
                        if (books != null) {
                            popularBooks.clear();
                            popularBooks.addAll(books);
                            popularAdapter.notifyDataSetChanged();
                        }
                    }
                }));
    }
}
