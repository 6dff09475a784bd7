/*
 * Every method is an empty default, so a caller overrides only the steps it needs.
 * DownloadTaskManager posts each call to the main looper.
 */
package com.velviria.core.action.base.callback;

import java.io.File;

/** The steps of one download; each is called on the main thread. */
public class DownloadCallback {

    public void onStart(String path, String contentType, int totalLen) {
    }

    public void onProgress(int commitLen) {
    }

    public void onFinish(File file) {
    }

    public void onError(int status, String error) {
    }

    public void onStop(int status) {
    }
}
