/*
 * Stand-in for Huawei HMS (com.huawei.hmf.tasks, not served): a task that has already ended, in a
 * result or a failure, and tells each listener added on the main thread.
 */
package com.huawei.hmf.tasks;

import android.app.Activity;

public class Task<T> {

    private final T result;
    private final Exception failure;

    public Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<T> listener) {
        if (failure == null) {
            activity.runOnUiThread(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        if (failure != null) {
            activity.runOnUiThread(() -> listener.onFailure(failure));
        }
        return this;
    }

    public Task<T> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        // Never calls the listener, since this task cannot be cancelled; an HMS task calls it when
        // the task is cancelled.
        return this;
    }
}
