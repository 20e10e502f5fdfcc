/*
 * Makes the link spans in a TextView's existing styled text report clicks through a callback.
 * htmlTextClick copies the text, swaps each URLSpan for a MyUrlSpan that hands its URL to the
 * listener, and sets the rebuilt text back on the view.
 */
package com.ixviza.novel.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.ixviza.novel.R;

/**
 * htlm控制点击事件工具
 */
public class HtmlTextUtils {
    /**
     * Html标签可点击
     */
    public static void htmlTextClick(Context act, TextView tv, OnHtmlOnclickListener onHtmlOnclickListener) {
        // Without LinkMovementMethod the ClickableSpan replacements would not receive touch
        // events. It is set even when the text is not Spannable and nothing else changes.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // clearSpans removes every span from the copy, so only the link spans re-added below
            // survive and any other styling from the original is dropped. Positions are read from
            // sp, the untouched original.
            style.clearSpans();// should clear old spans
            for (URLSpan urlSpan : urlSpans) {
                MyUrlSpan myURLSpan = new MyUrlSpan(urlSpan.getURL(),act,onHtmlOnclickListener);
                // EXCLUSIVE_INCLUSIVE means text inserted at a link's end becomes part of the
                // link, while text inserted at its start does not.
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan),
                        sp.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(style);
        }
    }

    /**
     * 点击事件回调
     */
    public interface OnHtmlOnclickListener {
        void onHtmlClick(String url);
    }

    private static class MyUrlSpan extends ClickableSpan {
        private String mUrl;
        private Context mContext;
        private OnHtmlOnclickListener onHtmlOnclickListener;
        MyUrlSpan(String url,Context act,OnHtmlOnclickListener onHtmlOnclickListener) {
            this.mContext = act;
            this.mUrl = url;
            this.onHtmlOnclickListener = onHtmlOnclickListener;
        }

        @Override
        public void onClick(View widget) {
            onHtmlOnclickListener.onHtmlClick(mUrl);
        }

        /**
         * Replaces the default link look with the white_f7 color resource and an underline, looked
         * up through the Context passed to htmlTextClick.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.white_f7));     //设置文字颜色
            ds.setUnderlineText(true);         //设置下划线
        }
    }
}
