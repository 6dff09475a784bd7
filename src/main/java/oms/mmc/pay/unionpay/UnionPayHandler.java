/*
 * Launches the UnionPay payment screen for a transaction number and turns the result it returns
 * into success or failure callbacks. pay must run before handleResult on the same instance,
 * because pay stores the order id that handleResult reports. handleResult takes the request code,
 * result code and Intent that an activity result delivers.
 */
package oms.mmc.pay.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import oms.mmc.pay.request.PayCallback;

/**
 * 银联支付
 */

public class UnionPayHandler {
    /**
     * Set by pay and read by handleResult; while it is empty, every result is reported as a
     * failure.
     */
    private String orderId;
    private PayCallback listener;

    public UnionPayHandler(Activity activity, PayCallback l) {
        listener = l;
    }

    // 开始支付
    public void pay(Activity activity, String tn, String mode, String orderId) {
        this.orderId = orderId;
        final String idLogInfo = "[UnionPay] buyAndPay OrderId:" + orderId;

        final String tnLogInfo = "[UnionPay] tn:" + tn;
        try {
            // If the launch throws, the failure is reported immediately with no pay info.
            UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFail(this.orderId, null);
        }
    }

    /**
     * 处理支付结果
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        final String requestLog = "[UnionPay]onActivityResult(" + requestCode + "," + resultCode + "," + data;
        String str = data == null ? null : data.getStringExtra("pay_result");
        // Missing data, a missing pay_result extra or no stored order id all count as failure.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(str)) {
            notifyFail(orderId, null);
        } else {
            final String logInfo = "[UnionPay] OrderId : " + orderId + " payResult : " + str;
            // Matching ignores case, so "SUCCESS" succeeds. Any value other than success, fail or
            // cancel is treated as a failure.
            if (str.equalsIgnoreCase("success")) {
                notifySuccess(orderId);
            } else if (str.equalsIgnoreCase("fail")) {
                notifyFail(orderId, null);
            } else if (str.equalsIgnoreCase("cancel")) {
                notifyCancel(orderId);
            } else {
                notifyFail(orderId, null);
            }
        }
    }

    /**
     * A cancel reaches the listener as onPayFailure with null info, so listeners cannot tell it
     * apart from a failure.
     */
    protected void notifyCancel(String orderId) {
        if (listener != null) {
            listener.onPayFailure(orderId, null);
        }
    }

    protected void notifyFail(String orderId, String payInfo) {
        if (listener != null) {
            listener.onPayFailure(orderId, payInfo);
        }
    }

    protected void notifySuccess(String orderId) {
        if (listener != null) {
            listener.onPaySuccess(orderId);
        }
    }
}
