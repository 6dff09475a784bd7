/*
 * Result listener for payment screens: success, cancel, or an error message.
 */
package oms.mmc.pay.base;

/**
 * 说明：用于支付界面的支付回调
 */
public interface PayCallback {
    void onError(String message);

    void onSuccess();

    void onCancel();
}
