/*
 * Lists chapters with a lock icon and a title whose color depends on night mode, the chapter's
 * type and the highlighted position. Each setter changes one display flag and then redraws the
 * whole list through notifyDataSetChanged.
 */
package com.ixviza.novel.ui.adapter;

import android.content.res.Resources;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.Chapter;
import com.ixviza.novel.utils.DensityUtil;

import java.util.List;

public class ChapterListAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {

    /**
     * -1 means no chapter is highlighted.
     */
    private int curPosition = -1;
    private boolean isNight = false;

    /**
     * Set through setDetailBookStatus.
     */
    private boolean isDetailBook = false;//书籍详情则添加padding

    public ChapterListAdapter(List<Chapter> data) {
        super(R.layout.item_chapter_list, data);
    }

    public ChapterListAdapter(List<Chapter> data, boolean isNight) {
        super(R.layout.item_chapter_list, data);
        this.isNight = isNight;
    }

    @Override
    protected void convert(BaseViewHolder helper, Chapter item) {
        final int accentColor = R.color.colorAccent;
        final int normalColor = isNight ? R.color.white : R.color.black_00;
        LinearLayout lay = helper.getView(R.id.ll_chapter_item_layout);
        // On the detail page rows get a 10 dp left indent. Otherwise the padding is not touched.
        if(isDetailBook)lay.setPadding(DensityUtil.dp2px(mContext,10),0,0,0);
        // The lock icon is visible only for chapters of type 1.
        helper.setVisible(R.id.ic_lock,item.type == 1);
        //夜间模式
        if(isNight){
            helper.setImageDrawable(R.id.ic_lock, mContext.getResources().getDrawable(R.drawable.ic_lock_white));
        }else{
            helper.setImageDrawable(R.id.ic_lock, mContext.getResources().getDrawable(R.drawable.ic_lock_black));
        }
        helper.setText(R.id.title_text, item.title.trim());
        // The row whose position equals curPosition gets the accent color. Otherwise type 1 uses
        // normalColor (white at night, black by day) and any other type gray. For example, with
        // curPosition 4, row 4 is accent and a type 2 chapter at row 5 is gray. A curPosition of
        // -1 matches no row.
        helper.setTextColor(R.id.title_text, mContext.getResources().getColor(
                curPosition == -1 ? (item.type == 1 ? normalColor : R.color.gray_ff) : (curPosition == helper.getPosition() ? accentColor : (item.type == 1 ? normalColor : R.color.gray_ff))));
    }

    public void setIsNight(boolean isNight) {
        this.isNight = isNight;
        notifyDataSetChanged();
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        notifyDataSetChanged();
    }

    //是否是取的详情页书籍
    public void setDetailBookStatus(boolean isDetailBook){
        this.isDetailBook = isDetailBook;
        notifyDataSetChanged();
    }
}
