/*
 * Handles logout for the current account in three steps, in this order: a broadcast, a tracking
 * event, then a call to LoginHttpApi.logout with the token.
 */
package com.velviria.talvavan.login.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velviria.talvavan.login.http.LoginHttpApi;
import com.velviria.talvavan.login.session.LoginManager;

/**
 * <p>
 *     在退出登录时候的操作抽取成工具类
 * </p>
 */
public class LogoutHelper {

    /**
     * 登出
     *
     * @param context 上下文
     */
    public static void logout(Context context) {
        String accessToken = LoginManager.getInstance().getAccessToken();
        // Without an access token none of the three steps runs, so calling this after the session
        // is cleared does nothing.
        if(TextUtils.isEmpty(accessToken)) return;

        Intent response = new Intent();
        response.setAction("mmc.talvavan.login.action");
        response.putExtra("talvavan_login_pkg", context.getPackageName());
        response.putExtra("talvavan_login_type", 2);
        context.sendBroadcast(response);

        LogPickHelper.logLogout();

        //退出单点账号
        LoginHttpApi.logout(context, accessToken);
    }
}
