/*
 * Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): only the members the app
 * calls, with the HTTP work handed to OkHttp. The facade is the tree's own com.lzy.okgo.MMCHttp.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cache.policy.CachePolicy;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {
    public enum HttpMethod {GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE}

    protected final String url;
    protected Object tag;
    protected int retryCount;
    protected String cacheKey;
    protected long cacheTime;
    /**
     * The cache settings are stored but never read, so every request goes to the network, unlike
     * OkGo, which applies the cache mode.
     */
    protected CacheMode cacheMode;
    protected CachePolicy<T> cachePolicy;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
        MMCHttp http = MMCHttp.getInstance();
        params.put(http.getCommonParams());
        headers.put(http.getCommonHeaders());
        retryCount = http.getRetryCount();
        cacheMode = http.getCacheMode();
        cacheTime = http.getCacheTime();
    }

    public abstract HttpMethod getMethod();

    protected abstract okhttp3.Request.Builder generateRequest(HttpUrl.Builder url);

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cachePolicy(CachePolicy<T> cachePolicy) {
        this.cachePolicy = cachePolicy;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R removeAllParams() {
        params.urlParamsMap.clear();
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R removeAllHeaders() {
        headers.headersMap.clear();
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    /** Sends the request on OkHttp's threads; the callback runs on the main thread. */
    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onStart runs on the calling thread here, while OkGo posts it to the main thread.
        callback.onStart(this);
        okhttp3.Request.Builder builder = generateRequest(HttpUrl.parse(url).newBuilder()).tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkHttpClient client = MMCHttp.getInstance().getOkHttpClient();
        send(client, builder.build(), callback, main, retryCount);
    }

    private void send(final OkHttpClient client, final okhttp3.Request request, final Callback<T> callback, final Handler main, final int retriesLeft) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException is retried here, unlike OkGo, which retries only on
                // SocketTimeoutException.
                if (retriesLeft > 0 && !call.isCanceled()) {
                    send(client, request, callback, main, retriesLeft - 1);
                } else {
                    deliver(main, callback, Response.<T>error(e, null));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                // Any non-2xx code is an error here, unlike OkGo, which fails only on 404 or codes
                // from 500 up and passes other responses to convertResponse.
                if (!raw.isSuccessful()) {
                    raw.close();
                    deliver(main, callback, Response.<T>error(new IOException("HTTP " + raw.code() + " " + request.url()), raw));
                    return;
                }
                try {
                    deliver(main, callback, Response.success(callback.convertResponse(raw), raw));
                } catch (Throwable e) {
                    deliver(main, callback, Response.<T>error(e, raw));
                }
            }
        });
    }

    private void deliver(Handler main, final Callback<T> callback, final Response<T> response) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    protected void addQuery(HttpUrl.Builder url) {
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                url.addQueryParameter(entry.getKey(), value);
            }
        }
    }

    protected RequestBody formBody() {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                form.add(entry.getKey(), value);
            }
        }
        return form.build();
    }
}
