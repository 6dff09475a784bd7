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
    public static String readAppProperty(Context paramContext, String paramString)
    {
        try
        {
            Properties localProperties = new Properties();
            InputStream localInputStream = paramContext.getAssets().open("app.properties");
            localProperties.load(localInputStream);
            localInputStream.close();
            String str = localProperties.getProperty(paramString);
            // An empty value is treated as absent and gives null. Other values are trimmed, so "
            // abc " gives "abc" and a whitespace-only value gives "".
            if ((str != null) && (!"".equals(str)))
                return str.trim();
        }
        catch (IOException e)
        {
            // 读取失败时返回 null
        }
        return null;
    }
    public static String getUmengChannel(Context paramContext) {
        // The assets file takes priority over manifest meta-data. The result is "" when neither
        // has a value, never null.
        String str = readAppProperty(paramContext, "UMENG_CHANNEL");
        if(TextUtils.isEmpty(str)) {
            str = readMetaData(paramContext, "UMENG_CHANNEL");
        }
        if(TextUtils.isEmpty(str))
            str = "";
        return str;
    }

    public static String readMetaData(Context context, String key) {
        String str = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            // A missing metaData bundle or a failed package lookup is caught, and the method
            // returns null.
            str = bundle.getString(key);
        } catch (Exception localException) {}
        return str;
    }
}
