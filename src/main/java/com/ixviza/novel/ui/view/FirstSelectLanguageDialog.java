/*
 * Shows a first-run language picker that cannot be cancelled and passes the chosen language code
 * to a callback. show inflates the layout and stores its views and the selected code in static
 * fields, which setLangStatus and every click handler read. It preselects the system's preferred
 * language. Each language tap stores its code, relabels the headline and start button in that
 * language, reveals the start button if it is gone, and marks the chosen option with a larger text
 * size and a blue background. Tapping the start button hands the current code to
 * OnStartAppClickListener.
 */
package com.ixviza.novel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixviza.novel.R;
import com.ixviza.novel.utils.LanguageUtil;

/**
 * 第一次使用APP时弹出的语言选择选择弹窗
 * <p>
 * 语言对应：
 * 英语 EN
 * 泰语 TH
 * 马来 MR
 * 韩语 KR
 */
public class FirstSelectLanguageDialog extends Dialog {

    /**
     * Set by show or by the setter and read only when the start button is tapped, so a listener
     * set after show still receives the result.
     */
    private OnStartAppClickListener onStartAppClickListener;

    /**
     * These view fields are static, so they point at the views of the most recently shown
     * instance, and both the listeners and setLangStatus reach the views only through them.
     */
    private static TextView tvChooseLang;

    private static TextView tvStartApp;

    private static TextView tvEnglish;
    private static TextView tvThai;
    private static TextView tvMalay;


    /**
     * The code selected now, one of the codes listed above or whatever the system lookup returned.
     * It starts from the system language and is sent when the start button is tapped.
     */
    private static String language;

    public FirstSelectLanguageDialog(Context context) {
        super(context);
    }

    public FirstSelectLanguageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected FirstSelectLanguageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static FirstSelectLanguageDialog show(Context context, OnStartAppClickListener onStartAppClickListener) {
        FirstSelectLanguageDialog dialog = new FirstSelectLanguageDialog(context, R.style.ConfirmCancelDialogStyle);
        dialog.onStartAppClickListener = onStartAppClickListener;
        View inflate = View.inflate(context, R.layout.dialog_select_language, null);

        // getDimension returns pixels already scaled for the display, which is why the sizes are
        // later applied with COMPLEX_UNIT_PX.
        float sp16 = context.getResources().getDimension(R.dimen.dimen_sp_16);
        float sp20 = context.getResources().getDimension(R.dimen.dimen_sp_20);

        tvChooseLang = inflate.findViewById(R.id.tv_choose_lang);
        tvStartApp = inflate.findViewById(R.id.tv_start_app);

        tvEnglish = inflate.findViewById(R.id.tv_english);
        tvThai = inflate.findViewById(R.id.tv_thai);
        tvMalay = inflate.findViewById(R.id.tv_malay);

        // If the system language is not one of the four codes, setLangStatus changes nothing and
        // the layout's own texts stay in place.
        language = LanguageUtil.getSystemPreferredLanguage();
        setLangStatus(context, language);

        tvEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "EN";
                setLangStatus(context, language);
                // The start button is shown once the user has chosen a language; a button that is
                // already visible is left as it is.
                if (tvStartApp.getVisibility() == View.GONE) {
                    tvStartApp.setVisibility(View.VISIBLE);
                }

                // The chosen option is drawn at sp20 with the blue shape, and the other two at
                // sp16 with the orange shape.
                tvEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp20);
                tvThai.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);
                tvMalay.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);

                tvEnglish.setBackgroundResource(R.drawable.shape_lang_blue);
                tvThai.setBackgroundResource(R.drawable.shape_lang_orange);
                tvMalay.setBackgroundResource(R.drawable.shape_lang_orange);
            }
        });

        tvThai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Thai option, with the same steps as English but highlighting tvThai.
                language = "TH";
                setLangStatus(context, language);
                if (tvStartApp.getVisibility() == View.GONE) {
                    tvStartApp.setVisibility(View.VISIBLE);
                }

                tvEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);
                tvThai.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp20);
                tvMalay.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);

                tvEnglish.setBackgroundResource(R.drawable.shape_lang_orange);
                tvThai.setBackgroundResource(R.drawable.shape_lang_blue);
                tvMalay.setBackgroundResource(R.drawable.shape_lang_orange);
            }
        });

        tvMalay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Malay option, with the same steps but highlighting tvMalay.
                language = "MR";
                setLangStatus(context, language);
                if (tvStartApp.getVisibility() == View.GONE) {
                    tvStartApp.setVisibility(View.VISIBLE);
                }

                tvEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);
                tvThai.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);
                tvMalay.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp20);

                tvEnglish.setBackgroundResource(R.drawable.shape_lang_orange);
                tvThai.setBackgroundResource(R.drawable.shape_lang_orange);
                tvMalay.setBackgroundResource(R.drawable.shape_lang_blue);
            }
        });

        tvMalay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                language = "MR";
                setLangStatus(context, language);
                if (tvStartApp.getVisibility() == View.GONE) {
                    tvStartApp.setVisibility(View.VISIBLE);
                }

                tvEnglish.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);
                tvThai.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp16);
                tvMalay.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp20);

                tvEnglish.setBackgroundResource(R.drawable.shape_lang_orange);
                tvThai.setBackgroundResource(R.drawable.shape_lang_orange);
                tvMalay.setBackgroundResource(R.drawable.shape_lang_blue);
            }
        });

        // Sends whatever code the static field holds at tap time. The dialog is not dismissed
        // here, so the listener has to close it.
        tvStartApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.onStartAppClickListener.onStartApp(language);
            }
        });

        // Neither the back key nor an outside touch can close the picker, so the start button is
        // the only way on.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        dialog.show();
        return dialog;
    }

    /**
     * Replaces the callback that the start button calls.
     */
    public void setOnStartAppClickListener(OnStartAppClickListener onStartAppClickListener) {
        this.onStartAppClickListener = onStartAppClickListener;
    }

    /**
     * Maps a code to the matching localized headline and start-button strings; a code with no case
     * leaves both texts unchanged.
     */
    private static void setLangStatus(Context context, String language) {
        switch (language) {
            case "EN":
                tvChooseLang.setText(context.getString(R.string.select_lang_english));
                tvStartApp.setText(context.getString(R.string.start_app_english));
                break;
            case "TH":
                tvChooseLang.setText(context.getString(R.string.select_lang_thai));
                tvStartApp.setText(context.getString(R.string.start_app_thai));
                break;
            case "MR":
                tvChooseLang.setText(context.getString(R.string.select_lang_malay));
                tvStartApp.setText(context.getString(R.string.start_app_malay));
                break;
            case "KR":
                tvChooseLang.setText(context.getString(R.string.select_lang_korea));
                tvStartApp.setText(context.getString(R.string.start_app_korea));
                break;
        }
    }

    /**
     * Receives the code the user confirmed.
     */
    public interface OnStartAppClickListener {
        void onStartApp(String language);
    }
}
