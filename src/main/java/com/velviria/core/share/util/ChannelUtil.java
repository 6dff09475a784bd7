/*
 * Looks up the channel name by reading an app.properties asset first and the application's
 * manifest meta-data second.
 */
package com.velviria.core.share.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChannelUtil {
    public static String readAppProperty(Context context, String key)
    {
        try
        {
            Properties properties = new Properties();
            InputStream in = context.getAssets().open("app.properties");
            properties.load(in);
            in.close();
            String value = properties.getProperty(key);
            // A value of only spaces passes this test and comes back trimmed to an empty string,
            // which getUmengChannel then treats as missing.
            if ((value != null) && (!"".equals(value)))
                return value.trim();
        }
        catch (IOException e)
        {
            // 读取失败时返回 null
        }
        return null;
    }
    public static String getUmengChannel(Context context) {
        String channel = readAppProperty(context, "UMENG_CHANNEL");
        if(TextUtils.isEmpty(channel)) {
            channel = readMetaData(context, "UMENG_CHANNEL");
        }
        // The result is never null: with no value in either source an empty string is returned.
        if(TextUtils.isEmpty(channel))
            channel = "";
        return channel;
    }

    public static String readMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // Any failure, including a missing package or a null meta-data bundle, is swallowed
            // and yields null.
            value = bundle.getString(key);
        } catch (Exception e) {}
        return value;
    }
}
