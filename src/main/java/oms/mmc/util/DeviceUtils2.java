package oms.mmc.util;

import android.content.Context;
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

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
