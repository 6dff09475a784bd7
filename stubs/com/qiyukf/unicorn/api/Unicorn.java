/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn, not served): no chat service is
 * reachable here, so opening the service shows its title in a toast and keeps the session asked for.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.widget.Toast;

public class Unicorn {
    private static String appKey;
    private static UnicornImageLoader imageLoader;
    private static YSFUserInfo userInfo;
    private static ConsultSource lastSource;

    public static boolean init(Context context, String key, YSFOptions options, UnicornImageLoader loader) {
        // Context and options are ignored and init always succeeds, unlike the SDK, which sets
        // itself up from them.
        appKey = key;
        imageLoader = loader;
        return true;
    }

    public static boolean isServiceAvailable() {
        return appKey != null;
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static YSFUserInfo getUserInfo() {
        return userInfo;
    }

    public static ConsultSource getLastSource() {
        return lastSource;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastSource = source;
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
    }
}
