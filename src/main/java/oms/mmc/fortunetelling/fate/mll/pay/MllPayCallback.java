/*
 * Success carries the order id; failure carries no detail.
 */
package oms.mmc.fortunetelling.fate.mll.pay;

/**
 * The outcome of a purchase started through MllPayManager.
 */
public interface MllPayCallback {
    void onSuccess(String orderId);

    void onFailure();
}
