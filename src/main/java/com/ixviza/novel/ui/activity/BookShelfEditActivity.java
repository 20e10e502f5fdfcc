/*
 * Lets the user pick books from a shelf list passed in through the launching intent and delete
 * them on the server. Each book's isChecked flag drives the grid. mSelectList holds the same
 * selection as string ids. Tapping an item, the select-all menu and the reset menu all update
 * both, then refresh the delete button label and the adapter. The delete button sends the ids as
 * one comma-separated string. On success the activity finishes with result 10000 if every book was
 * selected; otherwise it drops the checked books locally and sets deledBook, so the back key also
 * returns result 10000.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.MyBook;
import com.ixviza.novel.ui.adapter.BookShelfGridAdapter;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.ToastState;
import com.ixviza.novel.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

public class BookShelfEditActivity extends BaseActivity {


    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.tv_delete_mybook)
    TextView tvDeleteMybook;
    /**
     * Books shown in the grid. init replaces this with the list from the intent extra, and the
     * adapter is built on that same instance, so in-place edits appear after notifyDataSetChanged.
     */
    private List<MyBook> myBookList = new ArrayList<>();
    /**
     * Ids of selected books as strings, kept free of duplicates by the contains checks; its size
     * is the count on the delete button and its contents form the delete request.
     */
    private List<String> mSelectList = new ArrayList<>();
    private BookShelfGridAdapter bookShelfGridAdapter;
    /**
     * Set after a partial delete succeeds, so onBackPressed reports result 10000 instead of a
     * plain back.
     */
    private boolean deledBook = false;

    /**
     * Starts the editor without the "myBookList" extra, so init falls back to an empty list and
     * the grid opens empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BookShelfEditActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_all_select:
                addAllorRemoveAllDelBook(true);
                break;
            case R.id.menu_reset_select:
                addAllorRemoveAllDelBook(false);
                break;
        }
        // Both menu items fall through to the superclass after being handled, and its return value
        // is passed on for them too.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Unchecked cast of the serializable extra; a missing extra gives null, which is replaced
        // below by an empty list.
        myBookList = (List<MyBook>) getIntent().getSerializableExtra("myBookList");
        if (myBookList == null) {
            myBookList = new ArrayList<>();
        }
        recycleView.setLayoutManager(new GridLayoutManager(this, 3));
        recycleView.setNestedScrollingEnabled(false);
        bookShelfGridAdapter = new BookShelfGridAdapter(myBookList);
        recycleView.setAdapter(bookShelfGridAdapter);
        bookShelfGridAdapter.bindToRecyclerView(recycleView);
        bookShelfGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The state is read before it is flipped: a checked book's id is removed, an
                // unchecked book's id is added, then isChecked is inverted. E.g. tapping an
                // unchecked book with id 42 adds "42" and checks it; tapping it again removes
                // "42".
                boolean checked = myBookList.get(position).isChecked;
                String id = String.valueOf(myBookList.get(position).id);
                if (checked) {
                    if (mSelectList.contains(id)) {
                        mSelectList.remove(id);
                    }
                } else {
                    if (!mSelectList.contains(id)) {
                        mSelectList.add(id);
                    }
                }
                myBookList.get(position).isChecked = !checked;
                updateBtnStatus();
                bookShelfGridAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * The count comes from mSelectList, not from the isChecked flags.
     */
    private Integer getSelectedTotal() {
        return mSelectList.size();
    }

    @Override
    protected void initData() {

    }

    /**
     * 更改删除Button的状态
     */
    public void updateBtnStatus() {
        // The count is formatted into the un_follow string; with nothing selected the label shows
        // 0.
        int totalItems = getSelectedTotal();
        if (totalItems > 0) {
            tvDeleteMybook.setText(String.format(getString(R.string.un_follow), totalItems));
        } else {
            tvDeleteMybook.setText(String.format(getString(R.string.un_follow), 0));
        }
    }

    /**
     * 设置删除全部或者取消删除全部
     * true:全部删除
     * false:全部取消
     */
    private void addAllorRemoveAllDelBook(boolean selectAll) {
        // Clearing first makes select-all rebuild the id list from scratch, so repeating it adds
        // no duplicates, and reset leaves the list empty.
        mSelectList.clear();
        for (int i = 0; i < myBookList.size(); i++) {
            if (selectAll) {//全选
                mSelectList.add(String.valueOf(myBookList.get(i).id));
            }
            myBookList.get(i).isChecked = selectAll;
        }
        updateBtnStatus();
        bookShelfGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (deledBook) {
            // Once a partial delete has happened, back returns result 10000 with an empty intent
            // instead of the default behaviour.
            setResult(10000, new Intent());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 删除网络书籍
     */
    private void delNetBooks() {
        // With no selection, no request is sent and a red error toast asks the user to pick a
        // book.
        if (mSelectList.size() > 0) {
            String bookIds = getSelectedBookIds();
            // The request runs under a loading dialog handed to DisposableWrapper and is held in
            // compositeDisposable.
            compositeDisposable.add(RetrofitUtil.getApiClient().delMyShelf(bookIds)
                    .compose(new SimpleTransFormer<Object>(Object.class))
                    .subscribeWith(new DisposableWrapper<Object>(LoadingDialog.show(this)) {
                        @Override
                        public void onNext(Object responseBody) {
                            // Compares counts: when every shown book was selected the shelf is now
                            // empty, so the activity closes at once with result 10000 rather than
                            // showing an empty grid.
                            if (mSelectList.size() == myBookList.size()) {//全删除
                                setResult(10000, new Intent());
                                finish();
                            } else {
                                deledBook = true;
                                removeDeledBookList();//执行下一步
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                    }));

        } else {
            ToastState.getInstance().makeText(this, getString(R.string.select_book_hint), ToastState.RED_ERROR);
        }
    }

    private void removeDeledBookList() {
        // Same list object as myBookList, not a copy, so removals through myBookList are seen by
        // this loop.
        List<MyBook> bookInfoList = myBookList;
        // iterate backwards so removals don't shift unvisited items
        for (int i = bookInfoList.size() - 1; i >= 0; i--) {
            if (bookInfoList.get(i).isChecked) {
                myBookList.remove(i);
            }
        }
        // Only unchecked books remain, so the selection is cleared to match and the label returns
        // to 0.
        mSelectList.clear();
        updateBtnStatus();
        bookShelfGridAdapter.notifyDataSetChanged();
    }


    /**
     * Joins ids with commas and no trailing comma, e.g. ["3","7","12"] gives "3,7,12"; delNetBooks
     * only calls this with at least one id.
     */
    private String getSelectedBookIds() {
        StringBuffer sb = new StringBuffer();
        for (int x = 0; x < mSelectList.size(); x++) {
            sb.append(mSelectList.get(x));
            if (x != mSelectList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Reached through the view binding's debouncing listener; the switch handles only the delete
     * button.
     */
    @OnClick(R.id.tv_delete_mybook)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_mybook:
                delNetBooks();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bookshelf_edit;
    }

    @Override
    protected int getMenu() {
        return R.menu.bookshelf_edit_menu;
    }
}
