/*
 * Reads online-parameter strings from one private preferences file, which is opened once and
 * shared by all callers.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's online parameters, as last received and kept in preferences; a key never received
 * reads as an empty string.
 */
public class ConfigUtil {

    private static SharedPreferences prefs;

    public static void init(Context context) {
        if (prefs == null) {
            // The application context is held, not the caller's, so the static reference never
            // keeps an Activity alive.
            prefs = context.getApplicationContext().getSharedPreferences("mmc_online_config", Context.MODE_PRIVATE);
        }
    }

    public static String getConfig(Context context, String key) {
        init(context);
        return prefs.getString(key, "");
    }
}
