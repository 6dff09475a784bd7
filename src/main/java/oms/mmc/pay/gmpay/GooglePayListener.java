/*
 * A payment callback that also receives the details of each completed Google Play purchase.
 */
package oms.mmc.pay.gmpay;

import oms.mmc.pay.request.PayCallback;

/**
 * @ClassName GooglePayListener
 */
public interface GooglePayListener extends PayCallback {
    void onGooglePurchased(String orderId, int type, String googleOrderId, String purchaseToken);
}
