/*
 * Applies and tracks the app's display language. applyLanguage chooses between the system locale
 * and a saved language and country pair, and records the choice under the common keys SP_LANGUAGE
 * and SP_COUNTRY. It then pushes the locale into the context's Resources through setLocale and the
 * API-level branches of applyConfiguration. The is-checks read only those two stored keys, while
 * isLocaleSaved compares them with the locale currently in the resources' configuration.
 */
package com.solvotia.wt.main.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 国际化语言相关的工具类。
 * Locale可以翻译为语言环境，是代表某一特定自然、文化和政治区域的对象，可以用来显示本地化信息
 */
public class LocaleUtils {

    /**
     * 设置locale
     *
     * @param context
     * @param locale
     * @param notifyChange
     */
    public static void setLocale(Context context, Locale locale, boolean notifyChange) {
        // Changes the Configuration object held by these Resources and writes it back with
        // updateConfiguration, so the new locale applies to that Resources instance. applyLanguage
        // passes notifyChange as true for a saved language and false when following the system.
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        applyConfiguration(context, locale, config);
        resources.updateConfiguration(config, dm);
        // 手动设置语言时回调onLocaleChanged
        if (notifyChange) {
            onLocaleChanged(context, locale);
        }
    }

    private static void applyConfiguration(Context context, Locale locale, Configuration config) {
        // From API 24 the locale list is replaced by a one-entry LocaleList, so getCurrentLocale,
        // which reads getLocales().get(0), returns this locale; older APIs keep a single locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
            context.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
    }

    /**
     * 语言改变时执行
     * @param context
     * @param newLocale
     */
    public static void onLocaleChanged(Context context, Locale newLocale) {
    }

    /**
     * 设置语言
     * @param context
     */
    public static void applyLanguage(Context context, String savedLanguage,String savedCountry) {
        // The system locale is used when both saved parts are empty or when LANGUAGE_CONFIG is
        // "1", which is also its value when unset. A saved country with an empty language still
        // takes the else branch and builds a Locale with an empty language.
        if ((TextUtils.isEmpty(savedLanguage) && TextUtils.isEmpty(savedCountry))||TextUtils.equals("1", UserPrefs.getCommonStringOr("LANGUAGE_CONFIG","1"))) {
            // 如果sp中保存的语言为空或配置为跟随系统，则跟随系统
            // 系统首选语言
            Locale locale = getSystemLocale();
            UserPrefs.putCommonString("SP_LANGUAGE",locale.getLanguage());
            UserPrefs.putCommonString("SP_COUNTRY",locale.getCountry());
            // The stored country is rewritten in two cases, while the applied locale stays the
            // system one. An en-GB system is stored as en/US and a zh-TW system as zh/HK, so for
            // those systems isLocaleSaved compares a different country and returns false.
            if(TextUtils.equals(locale.getLanguage(),"en")){
                UserPrefs.putCommonString("SP_LANGUAGE",locale.getLanguage());
                UserPrefs.putCommonString("SP_COUNTRY","US");
            }
            if(TextUtils.equals(locale.getCountry(),"TW")){
                UserPrefs.putCommonString("SP_LANGUAGE",locale.getLanguage());
                UserPrefs.putCommonString("SP_COUNTRY","HK");
            }
            setLocale(context, locale, false);
        } else {
            // 如果非空则直接设置为该语言
            setLocale(context, new Locale(savedLanguage, savedCountry), true);
        }
    }

    /**
     * 获取程序当前的Locale
     * @return
     *  	Locale
     */
    public static Locale getCurrentLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Reads the context's resources, so it reflects what setLocale last applied rather
            // than the system setting.
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    /**
     * 获取系统默认的locale
     * @return Locale
     */
    public static Locale getSystemLocale() {
        Locale locale;
        // Before API 24 this is the JVM default Locale, which setLocale does not change; from API
        // 24 it is the first entry of the system LocaleList.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            locale = Locale.getDefault();
        } else {
            locale = LocaleList.getDefault().get(0);
        }
        return locale;
    }

    /**
     * 判断是否为繁体
     * @return
     */
    public static boolean isChineseTraditional(){
        // Reads the stored keys, not the applied locale; an empty stored country never matches.
        return (TextUtils.equals(UserPrefs.getCommonStringOr("SP_COUNTRY",""),"HK") ||TextUtils.equals(UserPrefs.getCommonStringOr("SP_COUNTRY",""),"TW")) && TextUtils.equals(UserPrefs.getCommonString("SP_LANGUAGE"),"zh");
    }

    /**
     * 判断是否为简体
     * @return
     */
    public static boolean isChineseSimplified(){
        return TextUtils.equals(UserPrefs.getCommonStringOr("SP_COUNTRY",""),"CN") && TextUtils.equals(UserPrefs.getCommonString("SP_LANGUAGE"),"zh");
    }



    /**
     * 判断緩存中的語言和當前語言是否一致
     * @return
     */
    public static boolean isLocaleSaved(Context context){
        //当前语言
        Locale locale = getCurrentLocale(context);
        String language = locale.getLanguage();
        String country = locale.getCountry();
        //缓存的语言
        String savedLanguage = UserPrefs.getCommonStringOr("SP_LANGUAGE","");
        String savedCountry = UserPrefs.getCommonStringOr("SP_COUNTRY","");
        // Both language and country must match exactly: an applied zh-HK against stored zh/HK
        // gives true, and against stored zh/CN gives false.
        return language.equals(savedLanguage) && country.equals(savedCountry);
    }

    public static boolean isEnglish(){
        return TextUtils.equals(UserPrefs.getCommonString("SP_LANGUAGE"),"en");
    }
}
