package com.talvavan.pay.wx;

/**
 * <p>描述：微信支付回调</p>
 */
public interface WXPayCallback {
}
