/*
 * Caller-side lifecycle hook. Each call gets the PayCallbackModel, whose fields may still be null
 * early on.
 */
package com.talvavan.pay.callback;

import com.talvavan.pay.model.PayCallbackModel;

/** The caller's view of the pay screen: created, pay tapped, paid, closed. */
public interface PayInfoCallback {

    void onPayViewCreated(PayCallbackModel model);

    void onPayBtnClick(PayCallbackModel model);

    void onPaySuccess(PayCallbackModel model);

    void onPayViewDestroy(PayCallbackModel model);
}
