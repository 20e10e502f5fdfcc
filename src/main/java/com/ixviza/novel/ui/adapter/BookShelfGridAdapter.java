/*
 * Binds shelf books to grid cells with cover and title. The cover overlay is shown only for books
 * whose isChecked flag is set, so the selection state is redrawn from the model on each bind.
 */
package com.ixviza.novel.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.MyBook;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;

import java.util.List;

public class BookShelfGridAdapter extends BaseQuickAdapter<MyBook, BaseViewHolder> {
    public BookShelfGridAdapter(List<MyBook> data) {
        super(R.layout.item_book_shelf_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBook item) {
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.<ImageView>getView(R.id.book_img));
        helper.setText(R.id.book_title, item.name);
        ImageView imageView = helper.getView(R.id.iv_cover);
        // Both branches set the visibility, so a recycled cell never keeps the previous book's
        // overlay state.
        if(item.isChecked){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }
    }

}
