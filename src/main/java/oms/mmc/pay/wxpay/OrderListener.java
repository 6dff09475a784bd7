package oms.mmc.pay.wxpay;

/**
 * Marks the receiver of a WeChat pay order's outcome.
 */
public interface OrderListener {
}
