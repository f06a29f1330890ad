/*
 * Stores and reads app settings through Android SharedPreferences, each call reaching the file
 * through the application context from AppApplication.getApplication(). Values go into three fixed
 * files built from PRE_NAME. The general file holds strings, string sets and the getInt/setInt
 * ints, and the history file is used only by the methods ending in _his. The config file holds
 * booleans, getInt2/setInt2 and the ad pop-up flag, while getLong and setLong take the file name
 * from the caller. Each file is its own key space, so a value written with setInt is not seen by
 * getInt2 under the same key.
 */
package com.mitetra.mkllovehome.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitetra.mkllovehome.AppApplication;

import java.util.Set;

public class SharedPreferenceUtils {

    /**
     * Public so other code can build its own file names; changing it moves all three files below
     * to new names, and values saved under the old names stop being read.
     */
    public static final String PRE_NAME = "sh_lianjia_";
    private static final String FILE_NAME = PRE_NAME + "share_date";
    private static final String FILE_HISTORY = PRE_NAME + "share_history";
    private static final String CONFIG_INFO = PRE_NAME + "config_info";
    private final static String TAG_ADV_POPWIN_STATE = "TAG_ADV_POPWIN_STATE";

    /**
     * commit() writes to disk before returning and blocks the calling thread meanwhile; its
     * boolean result is not passed back to the caller.
     */
    public static void setString(String key, String value) {
        AppApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return AppApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * Android's SharedPreferences expects the set returned by getStringSet not to be modified, so
     * copy it before changing it and passing it back here.
     */
    public static void setStringSet(String key, Set<String> value) {
        AppApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putStringSet(key, value).commit();
    }

    public static Set<String> getStringSet(String key, Set<String> defaultValue) {
        return AppApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getStringSet(key, defaultValue);
    }

    public static void removeString(String key) {
        AppApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * The _his methods touch only the history file, so their keys never collide with those of
     * getString and setString.
     */
    public static void removeString_his(String key) {
        AppApplication.getApplication().getSharedPreferences(FILE_HISTORY, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static void setString_his(String key, String value) {
        AppApplication.getApplication().getSharedPreferences(FILE_HISTORY, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getString_his(String key, String defaultValue) {
        return AppApplication.getApplication().getSharedPreferences(FILE_HISTORY, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return AppApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        AppApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }


    /**
     * Booleans are kept in the config file, the same file as getInt2, setInt2 and the ad pop-up
     * flag.
     */
    public static void setBoolean(String key, boolean value) {
        AppApplication.getApplication().getSharedPreferences(CONFIG_INFO, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }


    public static boolean getBoolean(String key, boolean defValue) {
        return AppApplication.getApplication().getSharedPreferences(CONFIG_INFO, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static int getInt2(String key, int defaultValue) {
        return AppApplication.getApplication().getSharedPreferences(CONFIG_INFO, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void setInt2(String key, int value) {
        AppApplication.getApplication().getSharedPreferences(CONFIG_INFO, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }


    /**
     * The file is named by spName, so it can be any preference file; clearCache empties it only if
     * spName is one of the three fixed names.
     */
    public static void setLong(String spName, String key, long value) {
        AppApplication.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
    public static long getLong(String spName, String key, long defaultValue) {
        return AppApplication.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    /**
     * Empties the three fixed files one after another, each with its own blocking commit; files
     * reached only through setLong keep their data.
     */
    public static void clearCache() {
        SharedPreferences sp = AppApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().clear().commit();

        SharedPreferences sp_history = AppApplication.getApplication().getSharedPreferences(FILE_HISTORY, Context.MODE_PRIVATE);
        sp_history.edit().clear().commit();

        SharedPreferences sp_config = AppApplication.getApplication().getSharedPreferences(CONFIG_INFO, Context.MODE_PRIVATE);
        sp_config.edit().clear().commit();
    }

    public static void setRecordAdvPopWinState(boolean isShowed) {
        setBoolean(TAG_ADV_POPWIN_STATE, isShowed);
    }

    /**
     * Defaults to true when nothing was recorded, so on first run or after clearCache this reports
     * true until setRecordAdvPopWinState(false) is called.
     */
    public static boolean getRecordAdvPopWinState() {
        return getBoolean(TAG_ADV_POPWIN_STATE, true);
    }
}
