/*
 * Sends login-server requests on one shared OkHttp client and builds their URLs from the host that
 * host() returns.
 */
package com.velviria.talvavan.login.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls of the login server. Its base URL is the setting "talvavan.login.host".
 */
public class LoginHttpApi {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    static String host() {
        // Read from a JVM system property on every call, so System.setProperty can switch it at
        // run time; without the property the built-in default is used.
        return System.getProperty("talvavan.login.host", "https://login.example");
    }

    /** Tells the server that the token is given up; the reply is not awaited. */
    public static void logout(Context context, String accessToken) {
        Request request = new Request.Builder()
                .url(host() + "/auth/logout")
                .post(new FormBody.Builder().add("access_token", accessToken).build())
                .build();
        // A failure is dropped, and a response is only closed to free its connection, so the
        // caller never learns the outcome.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
