/*
 * Renders each BookDetailFooter as a titled section containing its own three-column grid of books.
 * A tap on a grid book is passed as that book's id to the listener set through
 * setOnItemsClickListener. The click handler calls that listener directly, so it must be set
 * before any grid book can be tapped.
 */
package com.ixviza.novel.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.BookDetailFooter;

import java.util.List;

/**
 * 书籍详情尾部适配器
 */
public class BookDetailFooterAdapter extends BaseQuickAdapter<BookDetailFooter, BaseViewHolder> {

    public BookDetailFooterAdapter(List<BookDetailFooter> bookReadLog) {
        super(R.layout.item_bookdetail_foot_list, bookReadLog);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BookDetailFooter item) {
        helper.setText(R.id.tv_title, item.title);//title
        // Every bind creates a new grid layout manager and child adapter for this section's items,
        // so a recycled row shows the current section's books. Nested scrolling and focus are
        // turned off so the inner grid does not scroll or take focus separately from the outer
        // list.
        RecyclerView mRecyclerView = helper.getView(R.id.recycle_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        BookSlideTransverseAdapter adapter = new BookSlideTransverseAdapter(item.items);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes item.items, the same list given to the child adapter, so it
                // picks out the tapped book.
                onItemsClickListener.onItemsClick(item.items.get(position).id);
            }
        });
    }
    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }

    private OnItemsClickListener onItemsClickListener;

    public interface OnItemsClickListener{
        void onItemsClick(int bid);
    }


}
