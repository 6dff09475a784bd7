package oms.mmc.pay;

/**
 * Receives the stages of one payment, with orderSn identifying the order.
 */
public interface PayCallback {

    void onStart();

    void onFailure(String message);

    void onSuccess(String orderSn);

    void onResult(String orderSn, String message);
}
