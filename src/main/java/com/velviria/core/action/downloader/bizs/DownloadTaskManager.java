/*
 * Keeps one running OkHttp call per key. download either answers at once from an existing file,
 * ignores a key already in progress, or registers the call and runs it on a new plain thread. The
 * worker streams the body to the file and posts onStart, then onProgress per buffer, then exactly
 * one of onFinish, onError or onStop. removeTask cancels by key, and the worker sees this as an
 * IOException and reports onStop.
 */
package com.velviria.core.action.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velviria.core.action.base.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads files in the background, one task per key; the callback hears each step on the main
 * thread.
 */
public class DownloadTaskManager {

    private static DownloadTaskManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Call> tasks = new HashMap<>();

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    /**
     * Saves url as dir/fileName under the task key. An existing file is replaced when overwrite is
     * set, else it is the result at once. headers may be null.
     */
    public synchronized void download(String url, String dir, String fileName, final String key, boolean overwrite,
                                      Map<String, String> headers, final DownloadCallback callback) {
        final File file = new File(dir, fileName);
        // Without overwrite, an existing file is taken as complete, with no network check of its
        // size or content.
        if (!overwrite && file.exists()) {
            mainHandler.post(() -> callback.onFinish(file));
            return;
        }
        // A second request for a running key returns silently, and its callback gets no call at
        // all.
        if (tasks.containsKey(key)) {
            return;
        }
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        final Call call = client.newCall(request.build());
        tasks.put(key, call);
        new Thread(() -> run(call, file, key, callback)).start();
    }

    private void run(Call call, File file, String key, DownloadCallback callback) {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                finish(key, call, () -> callback.onError(response.code(), response.message()));
                return;
            }
            // contentLength is -1 when the server sends no length, and the int cast cannot hold
            // lengths over Integer.MAX_VALUE.
            int total = (int) response.body().contentLength();
            String type = String.valueOf(response.body().contentType());
            mainHandler.post(() -> callback.onStart(file.getAbsolutePath(), type, total));
            int done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Copied into a final local so that each posted lambda reports the count at
                    // its own point, for example 8192, then 16384.
                    final int progress = done;
                    mainHandler.post(() -> callback.onProgress(progress));
                }
            }
            finish(key, call, () -> callback.onFinish(file));
        } catch (IOException e) {
            if (call.isCanceled()) {
                finish(key, call, () -> callback.onStop(-1));
            } else {
                finish(key, call, () -> callback.onError(-1, e.getMessage()));
            }
        }
    }

    private synchronized void finish(String key, Call call, Runnable step) {
        // The two-argument remove drops the entry only if it still maps to this call. A newer task
        // started under the same key after removeTask therefore stays registered.
        tasks.remove(key, call);
        mainHandler.post(step);
    }

    /** Stops the task under this key, if one runs. */
    public synchronized void removeTask(String key) {
        Call call = tasks.remove(key);
        if (call != null) {
            call.cancel();
        }
    }
}
