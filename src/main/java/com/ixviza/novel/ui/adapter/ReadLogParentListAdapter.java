/*
 * Shows reading history grouped by date. Each outer row shows a date and holds a nested vertical
 * list of that day's books, backed by a new ChildBookReadLogAdapter on every bind. Tapping a book
 * opens the reader only when that entry's currentLang flag is set. Otherwise a dialog with a jump
 * action and a language message is shown instead of opening the book.
 */
package com.ixviza.novel.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.BookDetail;
import com.ixviza.novel.datas.model.ReadLog;
import com.ixviza.novel.ui.activity.ReadActivity;
import com.ixviza.novel.utils.DialogUtils;

import java.util.List;

public class ReadLogParentListAdapter extends BaseQuickAdapter<ReadLog, BaseViewHolder> {

    public ReadLogParentListAdapter(List<ReadLog> datas) {
        super(R.layout.item_read_log_parent_list, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ReadLog data) {
        holder.setText(R.id.date_text, data.create_date);
        RecyclerView mRecyclerView = holder.getView(R.id.recycle_view);
        // Nested scrolling and focus are turned off so the outer list does all the scrolling and
        // the inner list does not take focus when bound.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new layout manager and child adapter are set on every bind, so a recycled row never
        // shows another date's books.
        ChildBookReadLogAdapter mAdapter = new ChildBookReadLogAdapter(data.data);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickadapter, View view, int pos) {
                // pos indexes data.data, the same list handed to the child adapter, so the tapped
                // position maps to the right book.
                if(data.data.get(pos).currentLang){//判断否切换到与书籍一致的语言；
                    ReadActivity.start(mContext, new BookDetail(data.data.get(pos).id,data.data.get(pos).name,data.data.get(pos).img));
                }else{
                    DialogUtils.showDialog(DialogUtils.NO_READBOOK_FOR_LANG, mContext,mContext.getString(R.string.jump),mContext.getString(R.string.no_readbook_lang));
                }
            }
        });
    }


}
