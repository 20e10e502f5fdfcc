/*
 * Builds and shows a full-width dialog pinned to the bottom of the screen for buying one chapter.
 * The static show method inflates the layout and wires three click targets: the buy button calls
 * the AutoBuyChapterInterface, the optional ad button calls AdsUnlockChapter, and the auto-buy row
 * flips an "isAutoBuy" flag stored through SharedPreUtil. It prints the remaining coins with that
 * number coloured red when the chapter price is at least the remaining coins, and dark otherwise.
 * Window animation, gravity and size are set on the dialog's window, and then the dialog is shown
 * and returned.
 */
package com.ixviza.novel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviza.novel.R;
import com.ixviza.novel.interfaces.AdsUnlockChapter;
import com.ixviza.novel.interfaces.AutoBuyChapterInterface;
import com.ixviza.novel.utils.NumberUtil;
import com.ixviza.novel.utils.SharedPreUtil;

/**
 * 底部弹出的章节购买
 */
public class BuyChapterDialog extends Dialog {

    /**
     * Set from the listener passed to show; inside show the buy button's handler calls that
     * listener parameter directly.
     */
    private AutoBuyChapterInterface mAutoBuyChapterInterface;

    /**
     * Private, so this class can only be built with a theme through show or the public and
     * protected constructors.
     */
    private BuyChapterDialog(Context context) {
        super(context);
    }

    public BuyChapterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BuyChapterDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Builds, shows and returns the dialog. chapterPrice must parse as a float, because
     * Float.valueOf throws NumberFormatException on text such as an empty string. isSetAdmobBT
     * alone decides whether the ad unlock button appears.
     */
    public static BuyChapterDialog show(Context context, String chapterPrice, float remainCoin, String buttonText, final String admobCount, boolean isSetAdmobBT, final AutoBuyChapterInterface listener, final AdsUnlockChapter adsRewardListen) {
        final BuyChapterDialog dialog = new BuyChapterDialog(context, R.style.bottomBuyChapterStyle);
        View inflate = View.inflate(context, R.layout.dialog_buy_chapter, null);
        dialog.mAutoBuyChapterInterface = listener;
        TextView btn_confirm = inflate.findViewById(R.id.confirm_btn);
        TextView btn_admob = inflate.findViewById(R.id.confirm_admob_btn);
        TextView tv_detailed = inflate.findViewById(R.id.coin_detailed);
        TextView tv_coinCount = inflate.findViewById(R.id.coin_count);
        LinearLayout mAutoBuyLayout = inflate.findViewById(R.id.ll_auto_layout);
        CheckBox autoBuyCheck = inflate.findViewById(R.id.auto_buy_checkbox);
        // GONE also removes the ad button from layout, so the remaining views close the gap it
        // leaves.
        btn_admob.setVisibility(isSetAdmobBT ? View.VISIBLE : View.GONE);
        btn_admob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsRewardListen.reward();
            }
        });

        // The checkbox starts from the stored flag, which reads as false if it was never written.
        boolean isAutoBuy = SharedPreUtil.getBoolean("isAutoBuy", false);
        autoBuyCheck.setChecked(isAutoBuy);
        mAutoBuyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the stored flag again on each tap instead of the checkbox, so the saved
                // preference decides the new state, and the checkbox and preference are both set
                // to its inverse.
                boolean mAutoBuy = SharedPreUtil.getBoolean("isAutoBuy", false);
                if (mAutoBuy) {
                    SharedPreUtil.putBoolean("isAutoBuy", false);
                    autoBuyCheck.setChecked(false);
                } else {
                    autoBuyCheck.setChecked(true);
                    SharedPreUtil.putBoolean("isAutoBuy", true);
                }
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does not dismiss the dialog; the caller can close it with the dialog that
                // show returns.
                listener.buySingleChapter();
            }
        });

        // 剩余金币数字单独着色
        String xtb = NumberUtil.turnTwo(remainCoin);
        // The formatted coin text is put into the string template, then found again by indexOf so
        // only those characters get coloured.
        String est = String.format(context.getString(R.string.buying_surplus_coin), xtb);
        SpannableStringBuilder styledText = new SpannableStringBuilder(est);
        // Equal values count as not enough: a price of "10" with 10 remaining coins takes the red
        // branch, and 12 remaining takes the dark one. The span runs from the first match of xtb
        // to that index plus its length.
        if (Float.valueOf(chapterPrice) >= remainCoin) {
            styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), est.indexOf(xtb), est.indexOf(xtb) + xtb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_33)), est.indexOf(xtb), est.indexOf(xtb) + xtb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tv_coinCount.setText(styledText);

        tv_detailed.setText(String.format(context.getString(R.string.the_chapter_need_buy), chapterPrice));
        btn_confirm.setText(buttonText);

        // The exit and enter animation style goes on the window before the content view is set.
        dialog.getWindow().setWindowAnimations(R.style.fragment_bottomDialog);
        dialog.setCancelable(true);
        dialog.setContentView(inflate);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the full screen width
        // and is as tall as its content.
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);

        // The dialog is shown before it is returned, so callers get a dialog that is already
        // visible.
        dialog.show();
        return dialog;
    }
}
