/*
 * Generic single-result hook; check the result for null before using it.
 */
package com.talvavan.pay;

/**
 * Receives the result of a pay-server call; null when the call failed.
 */
public interface PayResultCallback<T> {
    void onResult(T result);
}
