/*
 * Binds Book items to rows with an HTML-rendered description, author, title and rectangular cover
 * image. A keyword can be supplied through the second constructor or the setter and is stored on
 * the adapter.
 */
package com.ixviza.novel.ui.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.Book;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;

import java.util.List;

public class BookListAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
    private String keyword;

    public BookListAdapter(List<Book> data) {
        super(R.layout.item_book_list, data);
    }

    /**
     * Delegates to the one-argument constructor for the layout and data, then stores the keyword.
     */
    public BookListAdapter(List<Book> data, String keyword) {
        this(data);
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        // A non-null remake is parsed as HTML so its tags render. When remake is null, the
        // description is not set.
        if (item.remake != null) {
            helper.setText(R.id.book_describe, Html.fromHtml(item.remake));
        }
        helper.setText(R.id.book_author, item.author);
        helper.setText(R.id.book_title, item.name);
        GlideUtil.loadRectangleImage(mContext, ApiConstants.getImgUrl(item.img),
                helper.<ImageView>getView(R.id.book_img));
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
