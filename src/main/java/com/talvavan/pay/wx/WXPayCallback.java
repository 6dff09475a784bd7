package com.talvavan.pay.wx;

/**
 * <p>描述：微信支付回调</p>
 */
public interface WXPayCallback {

    /** WeChat's answer to the pay request: 0 paid, -1 failed, -2 cancelled. */
    void onPayResult(int errCode);
}
