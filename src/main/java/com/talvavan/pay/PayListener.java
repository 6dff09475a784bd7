/*
 * Listener for the pay screen's steps; every call carries the product ids being paid.
 * NetworkHelper.getPayListener hands it out.
 */
package com.talvavan.pay;

/** Hears the steps of the pay screen, named by the product ids it pays for. */
public interface PayListener {

    void onPayViewCreated(String productIds);

    void onPayCancel(String productIds);

    void onPayError(String productIds, String message);

    void onPayChannel(String productIds, String channelName);

    void onPaySuccess(String productIds);

    void onLoadError(String productIds, String message);

    void onOrderCreated(String productIds);
}
