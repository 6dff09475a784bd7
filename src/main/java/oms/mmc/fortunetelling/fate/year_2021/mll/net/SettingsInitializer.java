/*
 * init opens the private "settings_pref" SharedPreferences so Android starts loading and caching
 * that file; the instance is then discarded.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.net;

import android.content.Context;

public class SettingsInitializer {

    private SettingsInitializer(Context context) {
        context.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        new SettingsInitializer(context);
    }
}
