/*
 * init makes two warm-up calls in order: it reads the device id and discards the value, then asks
 * the launch manager to request ads.
 */
package oms.mmc.core;

import android.content.Context;

import app.launch.LaunchManager;

import oms.mmc.util.DeviceUtils;

/**
 * Prepares what the SDK parts read on first use: the installation's device id, which the pay and
 * fortune servers receive with every request, and the launch ads the main menu shows.
 */
public class SdkInitializer {

    public static void init(Context context) {
        DeviceUtils.getDeviceId(context);
        LaunchManager.getInstance().requestAds(context);
    }
}
