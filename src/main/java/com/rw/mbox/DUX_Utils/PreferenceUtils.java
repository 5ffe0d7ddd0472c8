package com.rw.mbox.DUX_Utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Static wrappers over SharedPreferences. The short overloads use the app's default preferences
 * file and write with commit(), which blocks until the data reaches disk. The long overloads take
 * the file and pick commit() or apply() explicitly. Reading a key that was stored under another
 * type throws ClassCastException.
 */
public class PreferenceUtils {

    /**
     * This class never assigns it, so getDefaultSP always resolves the default file anew.
     */
    private static SharedPreferences sDefaultSharedPreferences;   //SharedPreferences sp

    /**
     * put string preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     */
    public static void put(String key, String value) {
        put(key, value, true,getDefaultSP());
    }

    /**
     * put string preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     * @param isCommit True to use the method 'commit', false otherwise.
     */
    public static void put(String key, String value, boolean isCommit,SharedPreferences sharedPreferences) {
        // commit() writes synchronously and reports success, but the result is dropped here.
        // apply() updates memory at once and writes in the background with no result. A null value
        // acts like remove(key), per SharedPreferences.Editor.
        if (isCommit) {
            sharedPreferences.edit().putString(key, value).commit();
        } else {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    /**
     * get string preferences
     *
     * @param key The key of preference.
     * @return The value of preference if exists, an empty string otherwise.
     */
    public static String getString(String key) {
        return getString(key, "",getDefaultSP());
    }

    /**
     * get string preferences
     *
     * @param key The key of preference.
     * @param defaultValue The default value if the preference does not exist.
     * @param sharedPreferences The sp.
     * @return The value of preference if exists, the default value otherwise.
     */
    public static String getString(String key, String defaultValue,SharedPreferences sharedPreferences) {
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * put int preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     */
    public static void put(String key, int value) {
        put(key, value, true,getDefaultSP());
    }

    /**
     * put int preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     * @param isCommit True to use the method 'commit', false otherwise.
     */
    public static void put(String key, int value, boolean isCommit,SharedPreferences sharedPreferences) {
        if (isCommit) {
            sharedPreferences.edit().putInt(key, value).commit();
        } else {
            sharedPreferences.edit().putInt(key, value).apply();
        }
    }

    /**
     * get int preferences
     *
     * @param key The key of preference.
     * @return The value of preference if exists, 0 otherwise.
     */
    public static int getInt(String key) {
        // The default 0 looks the same as a stored 0; use contains(key) when the two must differ.
        return getInt(key, 0,getDefaultSP());
    }

    /**
     * get int preferences
     *
     * @param key The key of preference.
     * @param defaultValue The default value if the preference does not exist.
     * @param sharedPreferences The sp.
     * @return The value of preference if exists, the default value otherwise.
     */
    public static int getInt(String key, int defaultValue,SharedPreferences sharedPreferences) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * put long preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     */
    public static void put(String key, long value) {
        put(key, value, true,getDefaultSP());
    }

    /**
     * put long preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     * @param isCommit True to use the method 'commit', false otherwise.
     */
    public static void put(String key, long value, boolean isCommit,SharedPreferences sharedPreferences) {
        if (isCommit) {
            sharedPreferences.edit().putLong(key, value).commit();
        } else {
            sharedPreferences.edit().putLong(key, value).apply();
        }
    }

    /**
     * get long preferences
     *
     * @param key The key of preference.
     * @return The value of preference if exists, 0 otherwise.
     */
    public static long getLong(String key) {
        return getLong(key, 0L,getDefaultSP());
    }

    /**
     * get long preferences
     *
     * @param key The key of preference.
     * @param defaultValue The default value if the preference does not exist.
     * @param sharedPreferences The sp.
     * @return The value of preference if exists, the default value otherwise.
     */
    public static long getLong(String key, long defaultValue,SharedPreferences sharedPreferences) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    /**
     * put float preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     */
    public static void put(String key, float value) {
        put(key, value, true,getDefaultSP());
    }

    /**
     * put float preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     * @param isCommit True to use the method 'commit', false otherwise.
     */
    public static void put(String key, float value, boolean isCommit,SharedPreferences sharedPreferences) {
        if (isCommit) {
            sharedPreferences.edit().putFloat(key, value).commit();
        } else {
            sharedPreferences.edit().putFloat(key, value).apply();
        }
    }

    /**
     * get float preferences
     *
     * @param key The key of preference.
     * @return The value of preference if exists, 0 otherwise.
     */
    public static float getFloat(String key) {
        return getFloat(key, 0f,getDefaultSP());
    }

    /**
     * get float preferences
     *
     * @param key The key of preference.
     * @param defaultValue The default value if the preference does not exist.
     * @param sharedPreferences The sp.
     * @return The value of preference if exists, the default value otherwise.
     */
    public static float getFloat(String key, float defaultValue,SharedPreferences sharedPreferences) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    /**
     * put boolean preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     */
    public static void put(String key, boolean value) {
        put(key, value, true,getDefaultSP());
    }

    /**
     * put boolean preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     * @param isCommit True to use the method 'commit', false otherwise.
     */
    public static void put(String key, boolean value, boolean isCommit,SharedPreferences sharedPreferences) {
        if (isCommit) {
            sharedPreferences.edit().putBoolean(key, value).commit();
        } else {
            sharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * get boolean preferences
     *
     * @param key The key of preference.
     * @return The value of preference if exists, false otherwise.
     */
    public static boolean getBoolean(String key) {
        // The default false looks the same as a stored false; check contains(key) if needed.
        return getBoolean(key, false,getDefaultSP());
    }

    /**
     * get boolean preferences
     *
     * @param key The key of preference.
     * @param defaultValue The default value if the preference does not exist.
     * @param sharedPreferences The sp.
     * @return The value of preference if exists, the default value otherwise.
     */
    public static boolean getBoolean(String key, boolean defaultValue, SharedPreferences sharedPreferences) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * put string set preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     */
    public static void put(String key, Set<String> value) {
        put(key, value, true,getDefaultSP());
    }

    /**
     * put string set preferences
     *
     * @param key The key of preference.
     * @param value The value of preference.
     * @param isCommit True to use the method 'commit', false otherwise.
     */
    public static void put(String key, Set<String> value, boolean isCommit,SharedPreferences sharedPreferences) {
        // A null set acts like remove(key), per SharedPreferences.Editor.
        if (isCommit) {
            sharedPreferences.edit().putStringSet(key, value).commit();
        } else {
            sharedPreferences.edit().putStringSet(key, value).apply();
        }
    }

    /**
     * get string set preferences
     *
     * @param key The key of preference.
     * @return The value of preference if exists, Collections.<String>emptySet() otherwise.
     */
    public static Set<String> getStringSet(String key) {
        // The default set is immutable, and the set read from the file must not be modified
        // either, so copy it before changing it.
        return getStringSet(key, Collections.<String>emptySet(), getDefaultSP());
    }

    /**
     * get string set preferences
     *
     * @param key The key of preference.
     * @param defaultValue The default value if the preference does not exist.
     * @param sharedPreferences The sp.
     * @return The value of preference if exists, the default value otherwise.
     */
    public static Set<String> getStringSet(String key,
                                           Set<String> defaultValue,
                                           SharedPreferences sharedPreferences) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }



    /**
     * get all preferences
     *
     * @return a map containing a list of pairs key/value representing
     * the preferences.
     */
    public static Map<String, ?> getAll(SharedPreferences sharedPreferences) {
        // Holds every key of the given file. The returned map must not be modified.
        return sharedPreferences.getAll();
    }

    /**
     * contains the preference
     *
     * @param key The key of the preference to check
     * @return True the preference exists in the preferences, false otherwise.
     */
    public static boolean contains(String key) {
        return contains(key,getDefaultSP());
    }

    /**
     * contains the preference
     *
     * @param key The key of the preference to check
     * @param sharedPreferences The sp.
     * @return True the preference exists in the preferences, false otherwise.
     */
    public static boolean contains(String key,SharedPreferences sharedPreferences) {
        return sharedPreferences.contains(key);
    }

    /**
     * remove preferences
     *
     * @param key The key of the preference to remove
     */
    public static void remove(String key) {
        remove(key, true,getDefaultSP());
    }

    /**
     * remove preferences
     *
     * @param key The key of the preference to remove
     * @param isCommit True to use the method 'commit', false otherwise.
     */
    public static void remove(String key, boolean isCommit,SharedPreferences sharedPreferences) {
        if (isCommit) {
            sharedPreferences.edit().remove(key).commit();
        } else {
            sharedPreferences.edit().remove(key).apply();
        }
    }

    /**
     * clear preferences
     */
    public static void clear() {
        // Unlike the other short overloads this one uses apply(), so the disk write may still be
        // pending when it returns. It also wipes the language choice saved by LocalizedUtils,
        // which shares this file.
        clear(false,getDefaultSP());
    }

    /**
     * clear preferences
     *
     * @param isCommit True to use the method 'commit', false otherwise.
     */
    public static void clear(boolean isCommit,SharedPreferences sharedPreferences) {
        if (isCommit) {
            sharedPreferences.edit().clear().commit();
        } else {
            sharedPreferences.edit().clear().apply();
        }
    }

    private static SharedPreferences getDefaultSP() {
        if (sDefaultSharedPreferences == null) {
            // Needs Utils.init to have run first; otherwise Utils.getContext() throws
            // NullPointerException.
            return PreferenceManager.getDefaultSharedPreferences(Utils.getContext());
        } else {
            return sDefaultSharedPreferences;
        }
    }
}
