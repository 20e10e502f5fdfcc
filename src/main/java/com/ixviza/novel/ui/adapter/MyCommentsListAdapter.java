/*
 * Shows the user's own book comments: the text, the creation date, the avatar, and a review status
 * label chosen from the item's numeric status code.
 */
package com.ixviza.novel.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.utils.DateFormatUtil;
import com.ixviza.novel.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class MyCommentsListAdapter extends BaseQuickAdapter<BookComment, BaseViewHolder> {


    public MyCommentsListAdapter(List<BookComment> datas) {
        super(R.layout.item_my_reviews, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookComment item) {
        helper.setText(R.id.tv_commentContent, item.content);
        // create_time is in seconds. Multiplying by the long 1000L gives the milliseconds Date
        // expects without int overflow; for example, 1,600,000,000 s becomes 1,600,000,000,000 ms.
        helper.setText(R.id.commentDate, DateFormatUtil.formatDate2s(new Date(item.create_time * 1000L)));
        String statusText;
        // Status 1 is waiting for review and 2 is passed. Every other value, including 0 or an
        // unknown code, falls through to the not-passed label.
        if (item.status==1) {
            statusText = mContext.getString(R.string.status_waiting_review);

        } else if(item.status==2){
            statusText = mContext.getString(R.string.status_pass);
        }else{
            statusText = mContext.getString(R.string.status_no_pass);
        }
        helper.setText(R.id.tv_status, statusText);

        CircleImageView ivIcon = helper.getView(R.id.iv_icon);
        GlideUtil.loadImage(mContext, item.head, ivIcon);
    }


}
