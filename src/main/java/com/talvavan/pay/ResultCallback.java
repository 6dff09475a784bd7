package com.talvavan.pay;

/**
 * The pay screen's name for PayResultCallback: the result of a pay-server call, null when it failed.
 */
public interface ResultCallback<T> extends PayResultCallback<T> {
}
