/*
 * Shared pay helpers: the server base URL, the distribution channel, network state, and deprecated
 * readers for app.properties and manifest meta-data. The base URL is the PayConfig host plus a
 * process-wide suffix, and setAppSuffix changes that suffix for all later calls.
 */
package oms.mmc.pay.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.velviria.core.share.util.ChannelUtil;

import oms.mmc.pay.PayConfig;

/**
 * 支付与逻辑工具
 */
public class PayUtils {

    /**
     * Static and shared by every caller. It is empty by default, so getBaseUrl returns the bare
     * host until setAppSuffix is called.
     */
    public static String appSuffix = "";

    /**
     * 读取配置文件中的数值，META-DATA
     */
    @Deprecated
    public static String readConfig(Context context, String name) {
        // A non-blank value from assets/app.properties wins and is trimmed; meta-data is consulted
        // only when that value is blank or absent. If app.properties cannot be opened or read, the
        // IOException skips the meta-data fallback and null is returned.
        String key = null;
        try {
            Properties p = new Properties();
            InputStream in = context.getAssets().open("app.properties");
            p.load(in);
            in.close();

            String s = p.getProperty(name);
            if (!TextUtils.isEmpty(s)) {
                key = s.trim();
            }

            if (TextUtils.isEmpty(key)) {
                s = readMetaData(context, name);
                if (!TextUtils.isEmpty(s)) {
                    key = s.trim();
                }
            }
        } catch (IOException e) {
        }
        return key;
    }

    public static String getBaseUrl(Context context) {
        return PayConfig.getHost() + appSuffix;
    }

    /**
     * 读取 meta-data
     */
    @Deprecated
    public static String readMetaData(Context context, String key) {
        try {
            int flag = PackageManager.GET_META_DATA;
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), flag);
            // A missing package, an absent meta-data bundle or any other exception gives null.
            return info.metaData.getString(key);
        } catch (Exception e) {
        }
        return null;
    }

    public static String getChannel(Context context) {
        return ChannelUtil.getUmengChannel(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // The result is false when there is no connectivity service or no active network.
        return info != null && info.isAvailable();
    }

    public static void setAppSuffix(String appSuffix) {
        // The suffix gets a leading underscore: setAppSuffix("abc") makes getBaseUrl return the
        // host followed by "_abc". Calling it again replaces the suffix rather than appending to
        // it.
        PayUtils.appSuffix = "_" + appSuffix;
    }
}
