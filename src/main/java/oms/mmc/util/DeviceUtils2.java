/*
 * Device helpers: both id methods return DeviceUtils.getDeviceId, alongside an empty-text check
 * and tests for screen size and API level.
 */
package oms.mmc.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

/**
 * The device serial the servers see: the same installation id as DeviceUtils.getDeviceId, so
 * orders registered under it are found again by it.
 */
public class DeviceUtils2 {

    public static String getDeviceSn(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isSmallScreen() {
        // Reads the system resources' configuration rather than an app context's, and masks
        // screenLayout down to its size bits.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public static boolean isHoneycombOrLater() {
        // True on API level 11 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
