/*
 * Callbacks through which a pay flow reports initialization and pending, successful or failed
 * payments.
 */
package oms.mmc.pay.request;

/**
 * How a pay flow reports back to MMCPayController.
 */
public interface PayCallback {
    void onInitFinished();

    void onPayPending(String order);

    void onPaySuccess(String order);

    void onPayFailure(String error, String msg);
}
