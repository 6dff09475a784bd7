package oms.mmc.mll.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefsHelper {

    /**
     * All values use the default shared preferences. Missing keys read as false, 0 or an empty
     * string.
     */
    public static boolean getBoolean2(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void putBoolean2(Context context, String key, boolean b) {
        // commit() writes synchronously on the calling thread, and its result is ignored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, b).commit();
    }

    public static long getLong2(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0L);
    }

    public static void putLong2(Context context, String key, long advert) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, advert).commit();
    }

    public static String getString2(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void putString2(Context context, String key, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, str).commit();
    }
}
