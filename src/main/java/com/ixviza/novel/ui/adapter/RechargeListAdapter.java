/*
 * Renders the recharge price options. Each row shows a coin count, with a bonus when one applies,
 * and a price with the currency symbol placed before or after it according to beforcurrency. When
 * openType is 1, a checkmark with a slide animation marks the option whose id equals the stored
 * selection. In any other open type, the checkmark view is left untouched.
 */
package com.ixviza.novel.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.PaymentItem;
import com.ixviza.novel.utils.AnimUtil;

import java.util.List;

public class RechargeListAdapter extends BaseQuickAdapter<PaymentItem.PriceListBean, BaseViewHolder> {

    /**
     * openType is fixed at construction. idSelected is compared against item.id in convert and
     * starts at 0.
     */
    private int openType, idSelected;
    public RechargeListAdapter(List<PaymentItem.PriceListBean> datas,int type) {
        super(R.layout.adapter_recharge_list,datas);
        openType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentItem.PriceListBean item) {
        TextView textView = helper.getView(R.id.tv_count);
        String coin = String.valueOf(item.coin);
        String extra = String.valueOf(item.extra);
        // The wording is chosen by comparing the string form of extra with "0". For example, coin
        // 100 with extra 20 uses the two-argument format, while extra 0 uses the one-argument
        // format.
        if(extra.equals("0")){//不需要赠送币
            textView.setText(String.format(mContext.getString(R.string.recharge_coin_v1), coin));
        }else {//需要赠送币
            textView.setText(String.format(mContext.getString(R.string.recharge_coin_v2), coin, extra));
        }

        // The price goes through a float, so a whole number prints with a trailing ".0": a price
        // of 5 shows as "5.0", and 4.99 shows as "4.99".
        float floatPrice = Float.valueOf(item.price);
        if(item.beforcurrency){//货币符号在前面
            // If currency is null or empty, both branches show the bare number.
            if(!TextUtils.isEmpty(item.currency)){
                helper.setText(R.id.tv_price, item.currency+floatPrice);
            }else{
                helper.setText(R.id.tv_price, String.valueOf(floatPrice));
            }
        }else {//货币符号在后面
            if(!TextUtils.isEmpty(item.currency)){
                helper.setText(R.id.tv_price, floatPrice+item.currency);
            }else{
                helper.setText(R.id.tv_price, String.valueOf(floatPrice));
            }
        }

        if (openType == 1) {
            ImageView iv = helper.getView(R.id.iv_topup_selected);
            if (idSelected == item.id) {
                iv.setVisibility(View.VISIBLE);
                // The slide animation is attached on every bind of the selected row, so it replays
                // each time the list is redrawn.
                iv.setAnimation(AnimUtil.moveToLeftOrRight(true));
            } else {
                iv.setVisibility(View.GONE);
            }
        }
        
    }

    /**
     * Stores the selected id and redraws every row, so the old checkmark is hidden and the new one
     * shown in a single pass.
     */
    public void setCurPosition(int pos) {
        idSelected = pos;
        notifyDataSetChanged();
    }

    public int getCurPosition() {
        return idSelected;
    }
}
