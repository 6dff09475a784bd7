/*
 * Returns a per-installation id: a random UUID without dashes (32 hex characters), made on the
 * first call and stored in the mmc_device preferences.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id: made once per installation and kept in its own preferences file.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mmc_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background, but the id is returned at once and later reads find
            // it in the in-memory preferences.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
