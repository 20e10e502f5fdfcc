/*
 * Binds each banner page of a BGABanner to a StartupItemsList entry: it loads the entry's image
 * into the page and, on a tap, opens the book detail screen, a web page or the top-up screen
 * depending on the entry's type. The Context passed to the constructor is kept and used both for
 * image loading and for starting the top-up screen.
 */
package com.ixviza.novel.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ixviza.novel.R;
import com.ixviza.novel.datas.model.StartupItemsList;
import com.ixviza.novel.ui.activity.TopupActivity;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.ApiConstants;
import com.ixviza.novel.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public class BannerAdapter implements BGABanner.Adapter<View, StartupItemsList> {

    private Context context;

    private Map<String, TextView> countDownTextView = new HashMap<>();

    public static class CountDownHolder {
        long count;//倒计时秒数
        int id;//item id
        boolean isStart;//是否开始
        TextView textView;
    }

    CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void fillBannerItem(BGABanner banner, View view, final StartupItemsList model, int position) {
        RoundedImageView bannerImage = view.findViewById(R.id.riv_banner_img);
        GlideUtil.loadRectangleImage(context, ApiConstants.getImgUrl(model.img), bannerImage);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only types 1, 2 and 3 lead anywhere. Any other type, and type 2 with a null
                // weburl, make the tap do nothing.
                if (model.type == 1) {//书籍详情
                    ActivityManager.getInstance().toBookDetailActivity(model.bid);
                } else if (model.type == 2) {
                    if (null != model.weburl) {//h5
                        ActivityManager.getInstance().toWebBrowser(model.weburl);
                    }
                } else if (model.type == 3) {//首冲请跳转对应支付页面
                    TopupActivity.start(context);
                }
            }
        });
    }

    private void countDownDiscount(String discount, long count, int id) {
        // The timer length is in milliseconds, so count seconds are multiplied by 1000. For
        // example, count 90 gives 90000 ms, ticking every 1000 ms.
        CountDownTimer timer = new CountDownTimer(count * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

}
