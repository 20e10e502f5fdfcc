/*
 * Binds each StartupItemsList entry to a category cell, using its title as the label and loading
 * its img into a rounded image view.
 */
package com.ixviza.novel.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.StartupItemsList;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ChildClassifyAdapter extends BaseQuickAdapter<StartupItemsList, BaseViewHolder> {
    public ChildClassifyAdapter(List<StartupItemsList> data) {
        super(R.layout.item_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StartupItemsList item) {
        // Uses the entry's title rather than its name.
        helper.setText(R.id.tv_classify, item.title);
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(item.img), helper.<RoundedImageView>getView(R.id.iv_classify));
    }
}
