package oms.mmc.pay.request;

import oms.mmc.pay.PayCallback;

/**
 * 支付 Callback
 */
public interface PayChannelCallback extends PayCallback {
}
