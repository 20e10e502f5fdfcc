/*
 * Binds each StartupItemsList entry to a cell of the circular portrait layout, setting its
 * description, title and cover image. Unlike ChildBookPortraitAdapter, it sets no author.
 */
package com.ixviza.novel.ui.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.StartupItemsList;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;

import java.util.List;

public class ChildBookPortraitCircleAdapter extends BaseQuickAdapter<StartupItemsList, BaseViewHolder> {
    public ChildBookPortraitCircleAdapter(List<StartupItemsList> data) {
        super(R.layout.item_book_portrait_circle, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StartupItemsList item) {
        // remake is rendered as HTML. When it is null, the description is cleared.
        if (item.remake != null) {
            helper.setText(R.id.book_describe,  Html.fromHtml(item.remake));
        } else {
            helper.setText(R.id.book_describe, "");
        }
        helper.setText(R.id.book_title, item.name);
        // The img field is passed through ApiConstants.getImgUrl before Glide loads it into
        // book_img.
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.<ImageView>getView(R.id.book_img));
    }
}
