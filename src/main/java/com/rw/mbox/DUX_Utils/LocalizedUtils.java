/*
 * Saves the user's language choice as an int code (0 = system locale, 1 = simplified Chinese, 2 =
 * traditional Chinese, anything else = English) in the default SharedPreferences, and applies the
 * matching locale to the resources of a stored context. All static methods share the static
 * mContext, so init or attachBaseContext must run before setUserLanguage or currentLanguage, or
 * they fail with a NullPointerException. attachBaseContext stores the context and then re-applies
 * the saved code. When nothing has been saved, the code reads as 0, which selects the system
 * locale.
 */
package com.rw.mbox.DUX_Utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocalizedUtils {

    // 记录用户选择的语言值
    public static final String USER_VALUE = "user_Value";
    // 记录用户首选语言
    public static final String USER_LANGUAGE = "user_language";
    // 记录用户首选语言的国家
    public static final String USER_COUNTRY = "user_country";


    /**
     * Lazily created singleton; its only role is to reach init, which fills the static context
     * used by the static methods.
     */
    private static LocalizedUtils instance;
    /**
     * Shared by every static method. It holds exactly the context passed to init, which is not
     * converted to the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext;

    /**
     * Synchronized so that concurrent first calls see a single instance.
     */
    public static synchronized LocalizedUtils getInstance() {
        if (instance == null) {
            instance = new LocalizedUtils();
        }
        return instance;
    }

    private LocalizedUtils() {}

    public void init(Context context){
        this.mContext = context;
    }
    public Context getContext() {
        return mContext;
    }

    // 用户切换语言选择
    public static void setUserLanguage(int language) {

        // For example, language 2 gives Locale.TRADITIONAL_CHINESE, so "zh", "TW" and 2 are stored
        // below.
        Locale locale = getLocale(language);
        Resources resources = mContext.getResources();
        Configuration configuration = resources.getConfiguration();

        // Configuration.setLocale exists from API 17; older releases only have the public locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        }else{
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());

        // The language and country strings are stored alongside the code, but currentLanguage
        // returns only the int written last.
        putValue(mContext, USER_LANGUAGE, locale.getLanguage());
        putValue(mContext, USER_COUNTRY, locale.getCountry());
        putIntValue(mContext,USER_VALUE,language);


    }

    protected void switchLanguage(String language) {
        Resources resources = mContext.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Any value other than "en", including an empty string, selects simplified Chinese, and a
        // null value throws. Nothing is persisted here, unlike setUserLanguage.
        if (language.equals("en")) {
            config.locale = Locale.ENGLISH;
        } else {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }
        resources.updateConfiguration(config, dm);
    }


    /**
     * Returns the saved code, or 0 when none has been saved yet.
     */
    public static int currentLanguage() {
        getValue(mContext, USER_LANGUAGE);
        getValue(mContext, USER_COUNTRY);
        return getIntValue(mContext, USER_VALUE);

    }


    /**
     * Maps the int code to a locale; negative or unknown codes end up at the English return.
     */
    public static Locale getLocale(int language) {
        switch (language) {
            case 0:
                return getSysLocale();
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 2:
                return Locale.TRADITIONAL_CHINESE;
            default:
        }
        return Locale.ENGLISH;
    }

    /**
     * From API 24 the first entry of the user's locale list is used; older releases have only the
     * single default locale.
     */
    public static Locale getSysLocale() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * 初始化并应用用户保存的语言设置，返回传入的上下文
     */
    public static Context attachBaseContext(Context context){
        // Order matters: init must set the context before currentLanguage reads preferences
        // through it.
        LocalizedUtils.getInstance().init(context);
        LocalizedUtils.setUserLanguage(LocalizedUtils.currentLanguage());
        return context;
    }


    /**
     * Sets the saved locale on the configuration and returns a new context built from it. The API
     * level is 17 or higher, as createConfigurationContext requires.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Context createConfigurationResources(Context context){
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(getLocale(LocalizedUtils.currentLanguage()));
        return context.createConfigurationContext(configuration);
    }


    private static String getValue(Context context, String key) {
        // A missing key yields an empty string.
        return getSharedPreference(context).getString(key, "");
    }


    public static int getIntValue(Context context, String key) {
        return getSharedPreference(context).getInt(key, 0);
    }


    /**
     * A null value is stored as "". commit writes synchronously and reports success.
     */
    private static boolean putValue(Context context, String key, String value) {
        if (value == null) {
            value = "";
        }
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putString(key, value);
        return editor.commit();
    }


    public static boolean putIntValue(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreference(context).edit();
        editor.putInt(key, value);
        return editor.commit();
    }


    private static SharedPreferences getSharedPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
