/*
 * Turns an HttpRequest into an asynchronous OkHttp call. Method 1 sends the parameters as a form
 * body, and any other method sends them as a GET query string. Every outcome (network failure,
 * non-2xx status or success) is posted to the main looper, where the callback hears onSuccess or
 * onError and then onFinish.
 */
package com.velviria.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velviria.base.http.error.HttpError;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs HttpRequests on OkHttp and answers on the main thread.
 */
public class HttpClient {

    private static HttpClient instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Creates one process-wide instance lazily under the class lock; context is not read.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public Call enqueue(HttpRequest request, final HttpCallback<String> callback) {
        Request.Builder builder = new Request.Builder();
        if (request.method == 1) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                // Null values are sent as empty form fields.
                form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
            }
            builder.url(request.url).post(form.build());
        } else {
            // A URL that HttpUrl.parse cannot read yields null, and newBuilder then throws before
            // any call is made.
            HttpUrl.Builder url = HttpUrl.parse(request.url).newBuilder();
            for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            builder.url(url.build());
        }
        // newBuilder shares the base client's connection pool and dispatcher, so per-request
        // settings cost little. maxRetries only switches connection-failure retry on or off; it is
        // not used as a count.
        OkHttpClient timed = client.newBuilder()
                .callTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(request.maxRetries > 0)
                .build();
        Call call = timed.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, new HttpError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // The body is read fully as text on OkHttp's thread, so the callback on
                        // the main thread does no I/O.
                        deliver(callback, response.body().string(), null);
                    } else {
                        deliver(callback, null, new HttpError("HTTP " + response.code()));
                    }
                } finally {
                    // Closing in finally frees the connection even when reading the body throws.
                    response.close();
                }
            }
        });
        return call;
    }

    private void deliver(final HttpCallback<String> callback, final String result, final HttpError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(error);
                }
                callback.onFinish();
            }
        });
    }
}
