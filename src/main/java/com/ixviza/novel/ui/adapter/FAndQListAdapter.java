/*
 * Binds question-and-answer rows, each showing its title; when the item's isExpand flag is set,
 * the answer text is shown and the arrow icon turns from 0 to 90 degrees. A collapsed row hides
 * the answer. Only the row whose position equals the value last passed to lastClickedItem turns
 * its icon back from 90 to 0. The clicked position must therefore be recorded before that row is
 * rebound, or the collapse animation will not run.
 */
package com.ixviza.novel.ui.adapter;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.FAndQ;

import java.util.List;

public class FAndQListAdapter extends BaseQuickAdapter<FAndQ, BaseViewHolder> {

    /**
     * Adapter position of the row most recently toggled. It starts at 0, so the first row plays
     * the collapse animation whenever it is bound collapsed before any position has been recorded.
     */
    private int lastClickedItem;
    public FAndQListAdapter(List<FAndQ> datas) {
        super(R.layout.item_f_and_q,datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, FAndQ data) {
        helper.setText(R.id.tv_parent_title,data.title);
        TextView tvChildFAndQ = helper.getView(R.id.tv_child_content);
        ImageView ivExpand = helper.getView(R.id.iv_expend);

        if(data.isExpand){
            tvChildFAndQ.setText(data.content);
            tvChildFAndQ.setVisibility(View.VISIBLE);
            // The rotation always starts from 0, so rebinding a row that is already expanded
            // replays the opening turn.
            rotationExpandIcon(0,90,ivExpand);
        }else{
            if(helper.getAdapterPosition() == lastClickedItem){
                rotationExpandIcon(90,0,ivExpand);
            }
            tvChildFAndQ.setVisibility(View.GONE);
        }
    }

    /**
     * Animates the view's rotation in degrees between the two angles over 500 ms, slowing near the
     * end. Each frame writes the animated float straight to setRotation, so the view ends exactly
     * at the target angle.
     */
    private void rotationExpandIcon(float from,float to,final View view){
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from,to);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setRotation((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    public void lastClickedItem(int lastClickedItem){
        this.lastClickedItem = lastClickedItem;
    }

}
