/*
 * Writes each flag of an OrderMap as its own boolean entry in that app's preferences file.
 */
package oms.mmc.order;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps OrderMaps in preferences, one file per app id.
 */
public class OrderStorage {

    public static void save(Context context, OrderMap map) {
        // For app id "a" the file is mmc_order_a.
        SharedPreferences.Editor editor = context.getSharedPreferences("mmc_order_" + map.appId, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Boolean> flag : map.flags.entrySet()) {
            // Product "p" with flag "paid" is stored under key p#paid. Keys already stored but
            // missing from the map are left as they are.
            editor.putBoolean(map.product + "#" + flag.getKey(), flag.getValue());
        }
        // apply writes to disk in the background.
        editor.apply();
    }
}
