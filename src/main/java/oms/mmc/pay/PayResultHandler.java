/*
 * Receives the result of the order request and starts the SDK for the current flow using the
 * controller's handlers and params. A zero status or an empty order goes to a retry dialog that
 * resends the original request; status 2 takes the PayHelper.payFree path; any other status is
 * handled per channel. It reads controller.params directly, which pay() sets before the request is
 * made. Any exception while starting a channel is logged and reported as a failure.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import oms.mmc.R;
import oms.mmc.pay.alipay.AliPayUtils;
import oms.mmc.pay.gmpay.GooglePayHelper;
import oms.mmc.pay.unionpay.UnionPayUtils;
import oms.mmc.pay.wxpay.WXPayUtils;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.Logger;

class PayResultHandler implements MMCPayController.PayResultListener {
    final MMCPayController controller;
    final Activity activity;
    final String order;

    PayResultHandler(MMCPayController controller, Activity activity, String order) {
        this.controller = controller;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onPayResult(final String order, int status) {
        // A result arriving after the activity finished is dropped, with no callback to the
        // caller.
        if (ActivityUtils.isActivityFinished(activity))
            return;
        // The parameter order is the server's result and shadows the field, which keeps the
        // original request string for the retry dialog.
        if (status != 0 && !TextUtils.isEmpty(order)) {
            // Status 2 skips every channel SDK and goes straight to PayHelper.payFree.
            if (status == 2) {
                PayHelper.payFree(order, status,
                        controller.params.productId, controller.params.serviceId,
                        controller.params.serviceContent, controller.listeners, controller
                );
            } else {
                try {
                    if (MMCPayController.currentFlow == MMCPayController.MMCPayFlow.ALIPAY) {
                        AliPayUtils.handleAliPayCallback(
                                activity,
                                controller.aliPayHandler,
                                order,
                                status,
                                controller.listeners
                        );
                    } else if (MMCPayController.currentFlow == MMCPayController.MMCPayFlow.WECHAT) {
                        WXPayUtils.handleOrderResult(
                                activity,
                                controller.wxPayHandler,
                                order,
                                status,
                                controller.params.weChatParam,
                                controller.listeners
                        );
                    } else if (MMCPayController.currentFlow == MMCPayController.MMCPayFlow.UNIONPAY) {
                        UnionPayUtils.handleNotify(
                                activity,
                                controller.unionPayHandler,
                                order,
                                status,
                                controller.listeners
                        );
                    } else if (MMCPayController.currentFlow == MMCPayController.MMCPayFlow.GMPAY) {
                        // The Google Play and MMPAY branches need an order id extracted from the
                        // result; if it is empty, the failure reports params ids with a null
                        // order.
                        String orderNo = PayHelper.getOrderIdFromResult(order);
                        if (TextUtils.isEmpty(orderNo)) {
                            controller.notifyPayFailure(null,
                                    controller.params.productId,
                                    controller.params.serviceId,
                                    controller.params.serviceContent, null);
                        } else {
                            // params.isSubscription chooses between a subscription and a one-time
                            // purchase, both using params.serviceId as the product and
                            // controller.callbacks for the outcome.
                            if (controller.params.isSubscription) {
                                GooglePayHelper.getInstance().paySubscription(activity,
                                        orderNo, controller.params.serviceId, "", "", controller.callbacks);
                            } else {
                                GooglePayHelper.getInstance().payOneTime(activity, orderNo, controller.params.serviceId, controller.callbacks);
                            }
                        }
                    } else if (MMCPayController.currentFlow == MMCPayController.MMCPayFlow.MMPAY) {
                        String orderNo = PayHelper.getOrderIdFromResult(order);
                        if (TextUtils.isEmpty(orderNo)) {
                            controller.notifyPayFailure(null,
                                    controller.params.productId,
                                    controller.params.serviceId,
                                    controller.params.serviceContent, null);
                        } else {
                            // A direct start clears any earlier deferred task; otherwise a toast
                            // is shown and a RetryPayTask holding this orderNo and status is
                            // stored in pendingTask for a later start.
                            if (controller.initialized) {
                                controller.pendingTask = null;
                                controller.startMmPay(activity, controller.mmPayHandler,
                                        orderNo, status, controller.params.mmPayCode);
                            } else {
                                Toast.makeText(activity, R.string.com_velviria_pay_init, Toast.LENGTH_LONG).show();
                                controller.pendingTask = new RetryPayTask(this, "3", orderNo, status);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(MMCPayController.TAG, "[PAY] pay方法执行出错", e);
                    e.printStackTrace();
                    controller.notifyPayFailure(null, controller.params.productId,
                            controller.params.serviceId, controller.params.serviceContent, null);
                }
            }
        } else {
            // Passes this handler as the listener so a retried request comes back through
            // onPayResult.
            PayHelper.showRetryDialog(activity, this.order, this, controller.orderClient, controller);
        }
    }
}
