/*
 * Static helpers that read and clear login keys in two private SharedPreferences files, opening
 * the file by name on each call.
 */
package com.velviria.talvavan.login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Two preference files are used. "talvavan_login_db_we" holds the older login key, read by
 * hasLoginKey and clearLoginKey. "talvavan_login_db_we_new" holds the single sign-on data.
 */
public class LoginPrefs {

    /**
     * 清空单点SDK所需数据
     */
    public static void clearNewPrefs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
        // commit writes synchronously and removes every entry of the single sign-on file,
        // including the keys that getLoginKey and getLoginUserKey read.
        sp.edit().clear().commit();
    }


    /**
     * 清除LoginKey
     */
    public static void clearLoginKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("talvavan_login_db_we", Context.MODE_PRIVATE);
        // The key is overwritten with an empty string rather than removed, which hasLoginKey still
        // reads as absent because it tests for emptiness.
        sp.edit().putString("talvavan_login_login_key", "").commit();
    }

    /**
     * 获得登录key
     */
    public static String getLoginKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
        // A missing value comes back as an empty string, never null. This reads the new file, so
        // clearLoginKey does not affect it.
        return sp.getString("talvavan_login_login_key", "");
    }

    /**
     * 获得登录用户key
     */
    public static String getLoginUserKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("talvavan_login_db_we_new", Context.MODE_PRIVATE);
        return sp.getString("talvavan_login_login_user_key", "");
    }

    /**
     * 判断是否存在loginKey
     */
    public static boolean hasLoginKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("talvavan_login_db_we", Context.MODE_PRIVATE);
        String loginKey = sp.getString("talvavan_login_login_key", "");
        return !TextUtils.isEmpty(loginKey);
    }


}
