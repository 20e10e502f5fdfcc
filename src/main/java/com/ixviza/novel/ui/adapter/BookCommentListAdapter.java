/*
 * Fills one review row per BookComment with the avatar, nickname, trimmed content, a date line
 * that may carry a reply count, and a praise icon and count. A tap on the praise layout is
 * reported through the base adapter's child-click listener.
 */
package com.ixviza.novel.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.BookComment;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.DateFormatUtil;
import com.ixviza.novel.utils.GlideUtil;

import java.util.Date;
import java.util.List;

public class BookCommentListAdapter extends BaseQuickAdapter<BookComment, BaseViewHolder> {
    public BookCommentListAdapter(List<BookComment> bookCommentList) {
        super(R.layout.item_detail_reviews, bookCommentList);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookComment bookComment) {
        GlideUtil.loadImage(mContext, ApiConstants.getImgUrl(bookComment.head), helper.<ImageView>getView(R.id.iv_icon), R.drawable.icon_head_default);
        helper.setText(R.id.tv_userName, bookComment.nickname);
        helper.setText(R.id.tv_content, bookComment.content.trim());
        // The suffix stays empty when replytotal is zero or less, so only the date is shown. With
        // replytotal 3, " | " and the formatted replytotal string are appended.
        String replyCount = "";
        if (bookComment.replytotal > 0) {
            replyCount = " | " + String.format(mContext.getString(R.string.replytotal), bookComment.replytotal);
        }
        // create_time is treated as seconds. Multiplying by 1000L yields the milliseconds Date
        // expects and does the math in long arithmetic.
        helper.setText(R.id.tv_date_and_replycount, DateFormatUtil.formatDate2s(new Date(bookComment.create_time * 1000L)) + replyCount);
        // A praiseStatus of 0 shows the not-yet-praised icon, and any other value shows the
        // praised one.
        if (bookComment.praiseStatus == 0) {
            helper.setImageResource(R.id.iv_praise, R.drawable.ic_praise);//去点赞
        } else {
            helper.setImageResource(R.id.iv_praise, R.drawable.ic_praised);//已点赞
        }
        helper.setText(R.id.tv_praise, String.valueOf(bookComment.praise));
        helper.addOnClickListener(R.id.ll_praise_layout);//点赞
    }
}
