/*
 * Stores and reads single values in the default SharedPreferences, choosing the typed call from
 * the runtime type of the value or of the default.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the default SharedPreferences; the default value's type picks the getter.
 */
public class PreferenceUtils {

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double or a String, is stored as its String.valueOf text.
            // A null value goes through putString(null), which removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply commits in the background, but a get right after still sees the value in memory.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // If the stored type differs from the default's type, the SharedPreferences getter throws
        // ClassCastException: put(key, 5) followed by get(key, "0") fails in getString.
        if (defValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return prefs.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return prefs.getFloat(key, (Float) defValue);
        }
        return prefs.getString(key, defValue == null ? null : String.valueOf(defValue));
    }
}
