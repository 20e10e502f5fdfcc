/*
 * Binds books in the shelf's nested grid with a title and a cover. Books not in the current
 * language get a visible marker and a different title color. BookShelfAdapter creates this adapter
 * in mode 2 and attaches the tap and long-press handlers.
 */
package com.ixviza.novel.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

/**
 * 书架列表阅读模式适配器
 */

public class ChildMyBookAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    public ChildMyBookAdapter(List<Book> data) {
        super(R.layout.item_child_bookshelf_horizontal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        helper.setText(R.id.book_title, item.name);
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.<RoundedImageView>getView(R.id.iv_book_img));
        RoundedImageView ivNoReadBook = helper.getView(R.id.iv_noread_book);
        // Both branches set the marker visibility and the title color, so a reused cell always
        // matches the current book's currentLang value.
        if(!item.currentLang){
            ivNoReadBook.setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.book_title, mContext.getResources().getColor(R.color.black_AA33));
        }else {
            ivNoReadBook.setVisibility(View.GONE);
            helper.setTextColor(R.id.book_title, mContext.getResources().getColor(R.color.black_33));
        }
    }

}
