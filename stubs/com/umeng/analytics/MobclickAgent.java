/*
 * Stand-in for Umeng analytics (com.umeng.umsdk, not served): each event is written to the log
 * under the tag "MobclickAgent" instead of being uploaded.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", eventId + ": " + label);
    }
}
