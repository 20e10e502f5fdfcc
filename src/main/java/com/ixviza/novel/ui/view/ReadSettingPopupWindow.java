/*
 * Builds a full-width reading-settings popup with a font-size seek bar and step buttons, a
 * five-column theme grid, and a brightness seek bar with step buttons. The font bar starts from
 * the stored read font size, converted to dp and offset so that 15 dp is step 0. Both seek bars
 * and the theme grid report to listeners supplied by the caller, so the popup itself saves
 * nothing. The constructor does not set the brightness bar's progress; the two public setters at
 * the end do.
 */
package com.ixviza.novel.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixviza.novel.R;
import com.ixviza.novel.base.BasePopupWindow;
import com.ixviza.novel.ui.adapter.ThemeListAdapter;
import com.ixviza.novel.ui.view.itemdecoration.GridDividerItemDecoration;
import com.ixviza.novel.utils.ScreenUtils;
import com.ixviza.novel.utils.SettingManager;
import com.ixviza.novel.utils.SharedPreUtil;
import com.ixviza.novel.utils.ThemeManager;

public class ReadSettingPopupWindow extends BasePopupWindow {
    private SeekBar fontSeekBar;
    private SeekBar brightnessSeekBar;
    /**
     * Highest font step. With the offset of 15 used below, steps 0 to 6 cover 15 to 21 dp.
     */
    private final int MAXADDSIZE=6;
    private TextView sizeCount;
    private int count=0;

    private int fontSizePx;
    private int fontSizeState;
    private int progress;

    public ReadSettingPopupWindow(Context context,
                                  BaseQuickAdapter.OnItemClickListener clickListener,
                                  SeekBar.OnSeekBarChangeListener seekBarListener,
                                  final OnReadFontSizeListener listener) {
        super(context, R.layout.popupviewdow_read_setting,false);
        boolean isNight = SharedPreUtil.getBoolean("isNight");                        // 夜间

        fontSizePx = SettingManager.getInstance().getReadFontSize();
        // The step is the dp size minus 15, so an 18 dp font gives step 3. A 14 dp font gives -1,
        // which the seek bar shows as 0 while the minus button below stays disabled.
        progress=(int)((ScreenUtils.pxToDpInt(fontSizePx)-15)/1.0f);
        fontSizeState=fontSizePx/3;

        LinearLayout llSettingLayout = rootView.findViewById(R.id.ll_setting_layout);
        // Night mode, read from shared preferences, picks the black background; day mode picks the
        // accent colour.
        llSettingLayout.setBackgroundColor(isNight ? context.getResources().getColor(R.color.black_00) : context.getResources().getColor(R.color.colorAccent));

        fontSeekBar = rootView.findViewById(R.id.font_seek_bar);
        fontSeekBar.setMax(MAXADDSIZE);
        fontSeekBar.setProgress(progress);
        // The font bar and the brightness bar share seekBarListener, so the caller tells them
        // apart by the SeekBar passed to its callbacks.
        fontSeekBar.setOnSeekBarChangeListener(seekBarListener);

        ImageView sizeAddBtn = rootView.findViewById(R.id.size_add_btn);
        // Enabled state starts from the size at construction; a step either way enables the other
        // button. The click handlers keep the range themselves.
        sizeAddBtn.setEnabled(!(progress>=MAXADDSIZE));
        sizeAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setProgress also fires seekBarListener, so each tap reaches the caller as a
                // progress change, just as a drag does.
                if (fontSeekBar.getProgress()<MAXADDSIZE)
                    fontSeekBar.setProgress(fontSeekBar.getProgress() + 1);
                // After an add tap the bar is at least 1, so a step down is always possible.
                rootView.findViewById(R.id.size_minus_btn).setEnabled(true);
            }
        });

        ImageView sizeMinusBtn = rootView.findViewById(R.id.size_minus_btn);
        sizeMinusBtn.setEnabled(!(progress<=0));
        sizeMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fontSeekBar.getProgress()>0){
                    fontSeekBar.setProgress(fontSeekBar.getProgress() - 1);
                }
                // After a minus tap the bar is below 6, so a step up is always possible.
                sizeAddBtn.setEnabled(true);
            }
        });
        //主题列表
        RecyclerView recyclerView = rootView.findViewById(R.id.theme_list);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(40,context.getResources().getColor(R.color.transparent)));

        ThemeListAdapter themeAdapter = new ThemeListAdapter(ThemeManager.getReaderThemeData());
        recyclerView.setAdapter(themeAdapter);
        // Theme taps go straight to the caller's listener. The grid's data is ThemeManager's
        // reader theme list.
        themeAdapter.setOnItemClickListener(clickListener);

        brightnessSeekBar = rootView.findViewById(R.id.brightness_seek_bar);
        ImageView brightnessAddBtn = rootView.findViewById(R.id.brightness_add_btn);
        brightnessAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The brightness buttons step by 1 within 0 to 100. Like the font buttons, each
                // step reaches seekBarListener through setProgress.
                if(brightnessSeekBar.getProgress() < 100){
                    brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() + 1);
                }
            }
        });

        ImageView brightnessMinusBtn = rootView.findViewById(R.id.brightness_minus_btn);
        brightnessMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(brightnessSeekBar.getProgress()>0){
                    brightnessSeekBar.setProgress(brightnessSeekBar.getProgress() - 1);
                }
            }
        });

        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public interface OnReadFontSizeListener {
        void fontSize(int size);    // 字体

        void fontStyle(int size);   // 样式
    }

    /**
     * 设置默认屏幕亮度
     */
    public void setBrightnessProgress() {
        // Seeds the bar from the current screen brightness as ScreenUtils reports it, not from the
        // saved value.
        brightnessSeekBar.setProgress(ScreenUtils.getScreenBrightness());

    }

    /**
     * 设置默认屏幕亮度
     */
    public void setSaveBrightnessProgress() {
        int light = SharedPreUtil.getInt("BrightnessProgress", 0);
        // A stored 0 falls back to 22, and so does a missing value, because 0 is the default. Any
        // other stored value is used as it is.
        brightnessSeekBar.setProgress(light == 0 ? 22 : light);

    }
}
