/*
 * Binds Book items to cells with a title and a cover image. The one-argument constructor uses the
 * default transverse layout. The two-argument constructor takes a caller-supplied layout, which
 * must contain book_title and book_icon views because convert writes to both.
 */
package com.ixviza.novel.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;

import java.util.List;

public class BookSlideTransverseAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
    public BookSlideTransverseAdapter(int layoutResId, List<Book> data) {
        super(layoutResId, data);
    }
    public BookSlideTransverseAdapter(List<Book> data){
        super(R.layout.item_book_transverse_v1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        helper.setText(R.id.book_title,item.name);
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.<ImageView>getView(R.id.book_icon));
    }
}
