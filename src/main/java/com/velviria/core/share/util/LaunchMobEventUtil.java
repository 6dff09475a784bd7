/*
 * Logs each event through MobclickAgent under the event id "mmc_launch", labelled with its name in
 * lower case; for example, SHOW_LAUNCH_IMAGE becomes "show_launch_image".
 */
package com.velviria.core.share.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Reports what the user sees and taps of the launch ads. */
public class LaunchMobEventUtil {

    public enum Event {
        SHOW_LAUNCH_IMAGE, ONCLICK_LAUNCH_IMAGE, SHOW_DIALOG_IMAGE, ONCLICK_DIALOG_IMAGE
    }

    public static void onEvent(Context context, Event event) {
        MobclickAgent.onEvent(context, "mmc_launch", event.name().toLowerCase());
    }
}
