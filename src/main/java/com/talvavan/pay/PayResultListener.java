/*
 * Channel outcome hook; on failure payByWechat calls onPayError before onPayFail.
 */
package com.talvavan.pay;

/** What a pay channel reports back to the pay screen. */
public interface PayResultListener {

    void onPayCancel();

    void onPayFail();

    /** The channel says it paid; the screen asks the server whether the order is paid. */
    void onPayConfirm();

    void onPayError(String errorMsg);
}
