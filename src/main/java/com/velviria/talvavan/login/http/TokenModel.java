/*
 * Carries the login server's token response; Gson fills each field from its snake_case JSON key,
 * and the class has getters only, so its values come solely from parsing.
 */
package com.velviria.talvavan.login.http;

import com.google.gson.annotations.SerializedName;

/**
 * The login server's token: valid for expireTime seconds from loginTime (milliseconds).
 */
public class TokenModel {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    /**
     * Expiry in milliseconds is loginTime + expireTime × 1000, for example 1000000 + 7200 × 1000 =
     * 8200000.
     */
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("login_time")
    private long loginTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
