/*
 * Binds one of three record layouts, chosen by the type passed at construction. Type 1 shows
 * message content and time. Type 2 shows a top-up with price, pay time and coins. Type 3 shows a
 * consumption entry with its title, time and book title. The caller supplies the layout, which
 * must contain the view ids set by the chosen type. Any other type leaves rows exactly as
 * inflated.
 */
package com.ixviza.novel.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.RecordMsg;
import com.ixviza.novel.utils.DateFormatUtil;

import java.util.Date;
import java.util.List;

public class RecordsAdapter extends BaseQuickAdapter<RecordMsg, BaseViewHolder> {

    private int adapterType;
    public RecordsAdapter(int layoutResId, List<RecordMsg> data, int type) {
        super(layoutResId, data);
        adapterType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordMsg item) {
        
        if(adapterType == 1){
            helper.setText(R.id.content,item.content);
            helper.setText(R.id.time, DateFormatUtil.formatDate2s(new Date(item.create_time*1000L)));
        }else if(adapterType == 2){

            helper.setText(R.id.tv_price, String.format(mContext.getString(R.string.topup_price), item.price));
            helper.setText(R.id.tv_pay_time, String.format(mContext.getString(R.string.topup_time), formatDate(item.pay_time)));
            // coin is cast to int, dropping any fraction, and prefixed with "+ ", so 120.0 shows
            // as "+ 120".
            helper.setText(R.id.tv_coins,String.format(mContext.getString(R.string.topup_coin),"+ "+String.valueOf((int)item.coin)));
        }else if(adapterType == 3){
            TextView tvConsumptionCount = helper.getView(R.id.tv_consumption_count);
            tvConsumptionCount.setText(item.title);
            helper.setText(R.id.tv_create_time, formatDate(item.create_time));
            TextView tvBook = helper.getView(R.id.tv_book_title);
            tvBook.setText(item.content);
        }
    }

    /**
     * Times are Unix seconds, multiplied by the long 1000L into the milliseconds Date expects.
     */
    private String formatDate(long time) {
        return DateFormatUtil.formatDate2s(new Date(time*1000L));
    }
}
