/*
 * Holds the user id that Gson reads from the login server's JSON under the key user_id.
 */
package com.velviria.talvavan.login.http;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the login server describes it.
 */
public class TalvavanUserInFo {

    @SerializedName("user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }
}
