/*
 * Shows each string of the given list as the title text of one row built from the book history
 * item layout.
 */
package com.ixviza.novel.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;

import java.util.List;

public class BookHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public BookHistoryAdapter(List<String> list) {
        super(R.layout.item_book_history, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.book_title, item);
    }
}
