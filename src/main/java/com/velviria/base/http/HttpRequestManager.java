/*
 * A thin layer over the HttpClient singleton. request sends a request untracked, while
 * requestWithTag records each Call under its tag so that cancelRequest can cancel the whole group.
 * The methods that touch the tag map are synchronized.
 */
package com.velviria.base.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/** Sends requests through HttpClient; requests sent with a tag can be cancelled together. */
public class HttpRequestManager {

    private static HttpRequestManager instance;

    private final HttpClient client;
    /**
     * An entry leaves this map only through cancelRequest, which removes the tag with all its
     * calls.
     */
    private final Map<Object, List<Call>> tagged = new HashMap<>();

    private HttpRequestManager(Context context) {
        client = HttpClient.getInstance(context);
    }

    public static synchronized HttpRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequestManager(context);
        }
        return instance;
    }

    public void request(HttpRequest request, HttpListener<String> listener) {
        client.enqueue(request, listener);
    }

    public synchronized void requestWithTag(HttpRequest request, HttpListener<String> listener, Object tag) {
        List<Call> calls = tagged.get(tag);
        if (calls == null) {
            calls = new ArrayList<>();
            tagged.put(tag, calls);
        }
        calls.add(client.enqueue(request, listener));
    }

    public synchronized void cancelRequest(Object tag) {
        List<Call> calls = tagged.remove(tag);
        if (calls != null) {
            for (Call call : calls) {
                // Cancelling a finished call does nothing. A cancelled in-flight call fails
                // through onFailure, so its listener still hears onError and then onFinish.
                call.cancel();
            }
        }
    }
}
