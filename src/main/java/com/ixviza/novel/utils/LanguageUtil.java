/*
 * Chooses and applies the app's display language from a stored key ("EN", "TH", "MR" or "KR").
 * putLanguage saves the key and getLanguage reads it through SharedPreUtil, getSupportLanguage
 * maps it to a Locale, and attachBaseContext applies it when an Activity wraps its base context.
 * Other helpers convert between that key, the device's language code, a list position and the
 * localized language names in string resources, and unknown inputs to these converters fall back
 * to English.
 */
package com.ixviza.novel.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.ixviza.novel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageUtil {
    public static final Locale DEFAULT_LANG = Locale.ENGLISH;
    private final static String LOCAL_LANGUAGE = "app.language";
    public final static String ENGLISH = "EN";
    public final static String THAI = "TH";
    public final static String MALAY = "MR";
    public final static String KOREA = "KR";

    /**
     * The index order here is what getMapItem returns, so position 0 is English, which is also
     * where unknown keys map.
     */
    private static List<String> mListLanguage = new ArrayList<String>(4){{
        add(0,ENGLISH);
        add(1,THAI);
        add(2,MALAY);
        add(3,KOREA);
    }};

    /**
     * Lookup table for getSupportLanguage. Its keys are the four codes that putLanguage accepts,
     * so a key missing here is never saved.
     */
    private static Map<String, Locale> mSupportLanguages = new HashMap<String, Locale>(4) {{
        put(ENGLISH, Locale.ENGLISH);
        put(THAI, new Locale("th", "TH"));
        put(MALAY, new Locale("ms", "MY"));
        put(KOREA, new Locale("ko", "KR"));
    }};

    /**
     * 根据 attachBaseContext 替换Context
     */
    public static ContextWrapper attachBaseContext(Context context) {
        // From Android 7.0 the locale goes into a new configuration context; older versions
        // instead change the configuration of the given context's resources in place.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new ContextWrapper(createConfigurationResources(context, getLanguage()));
        } else {
            return new ContextWrapper(applyLanguage(context, getLanguage()));
        }
    }

    /**
     * 改变语言环境
     *
     * @return 传入的Context
     */
    public static Context applyLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        // Unsupported or null keys give DEFAULT_LANG here, so an unknown stored value displays
        // English.
        Locale appLocale = getSupportLanguage(language);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            config.setLocale(appLocale);
        } else {
            config.locale = appLocale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return context;
    }

    /**
     * 为 >= Android 7.0系统
     * 根据 attachBaseContext 替换Context
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigurationResources(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // An empty key gives English directly, and any other unsupported key also ends up as
        // English through getSupportLanguage.
        Locale locale = TextUtils.isEmpty(language) ? DEFAULT_LANG : getSupportLanguage(language);
        LocaleList localeList = new LocaleList(locale);
        configuration.setLocales(localeList);
        return context.createConfigurationContext(configuration);
    }

    /**
     * 是否支持
     *
     * @param language 语言值 必须为 mSupportLanguages 的key
     * @return 是否支持
     */
    public static boolean isSupportLanguage(String language) {
        return mSupportLanguages.containsKey(language);
    }

    /**
     * 获取支持的语言
     *
     * @param language 语言值 必须为 mSupportLanguages 的key
     */
    public static Locale getSupportLanguage(String language) {
        if (!isSupportLanguage(language))
            return DEFAULT_LANG;

        return mSupportLanguages.get(language);
    }

    /**
     * 获取系统首选语言
     * 语言切换同LanguageUtil.mSupportLanguages同步
     *
     * @return 语言key
     */
    public static String getSystemPreferredLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The first entry of the default LocaleList is the user's top preference. Only its
            // language code is used, so a language maps to the same key whatever its region.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();

        // 语言切换同LanguageUtil.mSupportLanguages同步
        return getSplashLocalMapKey(language);
    }

    /** 语言切换同LanguageUtil.mSupportLanguages同步*/
    public static String getSplashLocalMapKey(String language) {
        String key;
        // Maps ISO language codes to the app's keys: for example "ko" gives "KR", "ms" gives "MR",
        // and "fr" or any other code gives "EN".
        switch (language) {
            case "th":
                key = THAI;
                break;
            case "ms":
                key = MALAY;
                break;
            case "ko":
                key = KOREA;
                break;
            default:
                key = ENGLISH;
                break;
        }
        return key;
    }

    public static void putLanguage(String language) {
        // Saves the key only when it is one of the supported keys; anything else is ignored and
        // the previous choice stays. A null language throws NullPointerException at equals.
        for (Map.Entry<String, Locale> entry : mSupportLanguages.entrySet()) {
            if (language.equals(entry.getKey())){
                SharedPreUtil.putString(LOCAL_LANGUAGE, language);
                break;
            }
        }
    }

    public static String getLanguage() {
        // Returns English when nothing has been stored yet.
        return SharedPreUtil.getString(LOCAL_LANGUAGE, ENGLISH);
    }

    public static int getMapItem(String language) {
        int i = 0;
        // Returns the key's position in mListLanguage, e.g. "MR" gives 2; unknown keys give 0, the
        // English position.
        for (i = 0; i < mListLanguage.size(); i++) {
            if (language.equals(mListLanguage.get(i))){
                return i;
            }
        }
        return 0;
    }

    public static String getSettingLangKey(Context cxt,String langName){
        // Matches a display name against the string resources of the current locale. Any name that
        // is not the Thai, Malay or Korean name, including the English one, yields "EN".
        if (langName.equals(cxt.getString(R.string.lang_thai))){
            return LanguageUtil.THAI;
        }else if (langName.equals(cxt.getString(R.string.lang_malay))){
            return LanguageUtil.MALAY;
        }else if (langName.equals(cxt.getString(R.string.lang_korea))){
            return LanguageUtil.KOREA;
        }else {
            return LanguageUtil.ENGLISH;
        }
    }

    public static String getLanguageString(Context cxt){
        String lang=LanguageUtil.getLanguage();
        // Inverse of getSettingLangKey: turns the stored key into its display name, using the
        // English name for any other key.
        switch (lang){
            case LanguageUtil.THAI:
                return cxt.getString(R.string.lang_thai);
            case LanguageUtil.MALAY:
                return cxt.getString(R.string.lang_malay);
            case LanguageUtil.KOREA:
                return cxt.getString(R.string.lang_korea);
            default:
                return cxt.getString(R.string.lang_english);
        }
    }
}
