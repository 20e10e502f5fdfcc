/*
 * Binds StartupItemsList entries to cells showing a title and a cover image. The one-argument
 * constructor uses the second transverse layout. The other constructor takes a caller layout,
 * which must contain book_title and book_icon views.
 */
package com.ixviza.novel.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.StartupItemsList;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;

import java.util.List;

public class ChildBookTransverseAdapter extends BaseQuickAdapter<StartupItemsList, BaseViewHolder> {
    public ChildBookTransverseAdapter(int layoutResId, List<StartupItemsList> data) {
        super(layoutResId, data);
    }
    public ChildBookTransverseAdapter(List<StartupItemsList> data){
        super(R.layout.item_book_transverse_v2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StartupItemsList item) {
        helper.setText(R.id.book_title,item.name);
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.<ImageView>getView(R.id.book_icon));
    }
}
