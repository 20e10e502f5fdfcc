/*
 * Lists the reading themes as colour swatches, one per integer theme id from 0 to 4, and
 * highlights the current theme. The starting theme is read from SettingManager once, when the
 * adapter is created. select only changes the adapter's own copy and redraws, so saving the choice
 * to SettingManager is left to whoever calls it.
 */
package com.ixviza.novel.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.utils.SettingManager;

import java.util.List;

public class ThemeListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selected;
    public ThemeListAdapter(List<Integer> datas) {
        super(R.layout.item_read_theme, datas);
        selected = SettingManager.getInstance().getReadTheme();
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        TextView tvTheme = helper.getView(R.id.tv_text_color);
        // An id outside 0 to 4 sets no background and keeps whatever the recycled view last had.
        switch (item) {
            case 0: // 白
                tvTheme.setBackground(mContext.getResources().getDrawable(R.drawable.theme_white_bg));
                break;
            case 1: // fd
                tvTheme.setBackground(mContext.getResources().getDrawable(R.drawable.theme_white_fd_bg));
                break;
            case 2: // 蓝色
                tvTheme.setBackground(mContext.getResources().getDrawable(R.drawable.theme_blue_bg));
                break;
            case 3: // 灰色
                tvTheme.setBackground(mContext.getResources().getDrawable(R.drawable.theme_gray_bg));
                break;
            case 4: // 绿色
                tvTheme.setBackground(mContext.getResources().getDrawable(R.drawable.theme_greem_bg));
                break;
            default:
                break;
        }
        // The chosen swatch is marked by its selected state.
        tvTheme.setSelected(item == selected);
    }

    /**
     * Replaces the highlighted theme and redraws every row, so the previously chosen swatch loses
     * its selected state.
     */
    public void select(int theme){
        selected = theme;
        notifyDataSetChanged();
    }
}
