/*
 * Keeps the account session in a process-wide singleton: the token model and user info in memory,
 * plus login keys read through LoginPrefs. The user counts as logged in only when both objects
 * exist and the token is not within an hour of expiry. refreshToken passes the refresh to the
 * AccountApi, and logout notifies through LogoutHelper before it clears the session.
 */
package com.velviria.talvavan.login.session;

import android.content.Context;

import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.http.TokenModel;
import com.velviria.talvavan.login.util.LoginPrefs;
import com.velviria.talvavan.login.util.LogoutHelper;

/**
 * <p>
 * 对外提供账号信息
 * </p>
 */
public class LoginManager {

    private AccountApi loginApi;
    private TokenModel tokenModel;
    private TalvavanUserInFo userInfo;

    private static volatile LoginManager instance;

    private LoginManager() {
    }

    /**
     * Double-checked locking; because instance is volatile, a thread that reads it as non-null
     * sees a fully built object.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public AccountApi getLoginApi() {
        return loginApi;
    }

    public String getAccessToken() {
        if (getTokenModel() != null)
            return getTokenModel().getAccessToken();
        return null;
    }

    public TokenModel getTokenModel() {
        return tokenModel;
    }

    public String getLoginKey(Context context) {
        return LoginPrefs.getLoginKey(context);
    }

    public String getUserId() {
        if (isLoggedIn())
            return getUserInfo().getUserId();
        return null;
    }

    public TalvavanUserInFo getUserInfo() {
        return userInfo;
    }

    public String getLoginUserKey(Context context){
        return LoginPrefs.getLoginUserKey(context);
    }


    /**
     * 尝试刷新token
     */
    public void refreshToken(Context context, ResultCallback callback) {
        // A key in the older preference file takes priority: the callback reports false at once
        // and the key is then cleared, so the next call goes on to the normal refresh check.
        if (LoginPrefs.hasLoginKey(context)){
            callback.onResult(false);
            LoginPrefs.clearLoginKey(context);
           return;
        }

        // When there is no user data, the token is still valid or no login API is set, no refresh
        // is made and the callback reports false.
        if (hasUserData() && !isTokenValid() && getLoginApi() != null) {
            getLoginApi().login(
                    context,
                    getTokenModel().getAccessToken(),
                    getTokenModel().getRefreshToken(),
                    callback
            );
        } else {
            callback.onResult(false);
        }
    }

    public boolean hasUserData() {
        return getTokenModel() != null && getUserInfo() != null;
    }

    public boolean isLoggedIn() {
        return hasUserData() && isTokenValid();
    }

    public void logout(Context context) {
        // LogoutHelper reads the access token from this session, so it must run before
        // clearSession nulls the token, or it would return without notifying.
        LogoutHelper.logout(context);
        getInstance().clearSession(context);
    }

    public void clearSession(Context context) {
        tokenModel = null;
        userInfo = null;
        LoginPrefs.clearNewPrefs(context);
    }

    public boolean isTokenValid() {
        if (getTokenModel() != null) {
            // The long literal makes the product long. With an expire time of 7200 seconds, which
            // is 7200000 ms, the token counts as valid only while at most 3600000 ms have passed
            // since the login time, which is in milliseconds.
            long expireMillis = getTokenModel().getExpireTime() * 1000L; // 有效期，毫秒
            long tokenLoginTimeMillis = getTokenModel().getLoginTime(); // 登录时间

            // 提前一小时视为过期
            return (System.currentTimeMillis() - tokenLoginTimeMillis) +
                    3600000L /* 1hour */ <= expireMillis;
        }
        return false;
    }

    public interface ResultCallback {
        void onResult(boolean successful);
    }

}
