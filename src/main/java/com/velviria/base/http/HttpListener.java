package com.velviria.base.http;

/** HttpRequestManager's name for HttpCallback: onSuccess or onError, then onFinish. */
public interface HttpListener<T> extends HttpCallback<T> {
}
