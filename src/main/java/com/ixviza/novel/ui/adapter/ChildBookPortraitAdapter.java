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

/**
 * Portrait cell for startup items showing the title, the author, an HTML description and the
 * cover.
 */
public class ChildBookPortraitAdapter extends BaseQuickAdapter<StartupItemsList, BaseViewHolder> {
    public ChildBookPortraitAdapter(List<StartupItemsList> data) {
        super(R.layout.item_book_portrait, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StartupItemsList item) {
        // A non-null remake is parsed as HTML so its tags render instead of appearing as raw text.
        // A null remake clears the description, which a recycled view may still hold.
        if (item.remake != null) {
            helper.setText(R.id.book_describe,  Html.fromHtml(item.remake));
        } else {
            helper.setText(R.id.book_describe, "");
        }
        helper.setText(R.id.book_author, item.author);
        helper.setText(R.id.book_title, item.name);
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.<ImageView>getView(R.id.book_img));
    }
}
