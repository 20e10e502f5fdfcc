/*
 * Binds reading-log books to rows with an HTML-rendered description, author, title and rectangular
 * cover. A marker image is shown only when the book is not in the current language.
 */
package com.ixviza.novel.ui.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;

import java.util.List;

public class ChildBookReadLogAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {

    public ChildBookReadLogAdapter(List<Book> data) {
        super(R.layout.item_book_readlog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        // A null remake sets an empty description, which replaces any text a recycled row still
        // holds.
        if (item.remake != null) {
            helper.setText(R.id.book_describe, Html.fromHtml(item.remake));
        } else {
            helper.setText(R.id.book_describe, "");
        }
        helper.setText(R.id.book_author, item.author);
        helper.setText(R.id.book_title, item.name);
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img),
                helper.<ImageView>getView(R.id.book_img));
        //书籍语言
        ImageView ivNoReadBook = helper.getView(R.id.iv_noread_book);
        // Both branches set the visibility, so a reused row always reflects this book's
        // currentLang flag.
        if(item.currentLang) {
            ivNoReadBook.setVisibility(View.GONE);
        } else {
            ivNoReadBook.setVisibility(View.VISIBLE);
        }
    }

}
