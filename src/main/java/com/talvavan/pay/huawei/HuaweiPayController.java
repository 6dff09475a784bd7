/*
 * Drives one purchase through the payment backend and then the Huawei in-app purchase client, all
 * on one shared instance. pay stores the activity, parameters and callback, shows a loading dialog
 * and starts the chain. queryChannels finds the channel marked huawei_iap, fetchOrder reuses an
 * existing order or requestOrder places a new one, and startHuaweiPay charges the order for
 * product and payment ids before handing off to HuaweiPayManager. Each step's result callback
 * first gives up silently if the activity has finished, and every failure goes through showError.
 * State lives in the instance's fields, so a second pay call overwrites the state of one still
 * running.
 */
package com.talvavan.pay.huawei;

import android.app.Activity;
import android.text.TextUtils;

import com.talvavan.pay.R;
import com.talvavan.pay.PayResultCallback;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ResultModel;
import oms.mmc.mll.dialog.LoadingDialog;
import com.talvavan.pay.api.JsonUtils;
import com.talvavan.pay.api.PayApi;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import com.umeng.analytics.MobclickAgent;
import oms.mmc.util.ActivityUtils;

import org.json.JSONObject;

/**
 * 描述: 华为支付-控制中心
 */
public class HuaweiPayController {

    private PayParams payParams;
    /**
     * Set from the placed order, or from payParams when an existing order is confirmed, and sent
     * with the charge request.
     */
    private String orderId;
    private String channelId;
    /**
     * Taken from payParams.getSku when an order is reused, and replaced by a non-empty iap_product
     * from the charge response.
     */
    private String productId;
    private String paymentId;
    private PayCallback callback;
    private LoadingDialog loadingDialog;
    private Activity activity;

    private HuaweiPayController() {
    }

    private static class SingletonHolder {
        private static final HuaweiPayController INSTANCE = new HuaweiPayController();
    }

    public static HuaweiPayController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 请求下单
     */
    private void requestOrder() {
        // Moves on only when the backend returns an order with a non-empty id; a null result or an
        // empty id reports the request-order error. This path does not set productId, so the
        // charge response's iap_product has to supply it.
        PayApi.placeOrder(activity, "hmsPay", payParams, new PayResultCallback<PayOrderModel>() {
            @Override
            public void onResult(PayOrderModel result) {
                if (ActivityUtils.isActivityFinished(activity)) {
                    return;
                }

                if (result != null) {
                    orderId = result.getOrderId();
                    if (!TextUtils.isEmpty(orderId)) {
                        startHuaweiPay();
                        return;
                    }
                }

                showError(activity.getString(R.string.pay_gm_request_order_fail));
            }
        });
    }

    /**
     * 查询可用支付方式
     */
    private void queryChannels() {
        // Uses the first huawei_iap entry with a non-empty id and stops there. Entries with that
        // mark but an empty id are passed over, and a null or empty list goes straight to the
        // error.
        PayApi.fetchPayChannels(activity, "hmsPay", payParams.getAppId(), new PayResultCallback<ResultModel<PayChannelModel>>() {
            @Override
            public void onResult(ResultModel<PayChannelModel> result) {
                if (ActivityUtils.isActivityFinished(activity)) {
                    return;
                }

                if (result != null && result.getList() != null && !result.getList().isEmpty()) {
                    for (PayChannelModel channel : result.getList()) {
                        if ("huawei_iap".equals(channel.getMark())) {
                            channelId = channel.getId();
                            if (!TextUtils.isEmpty(channelId)) {
                                fetchOrder();
                                break;
                            }
                        }
                    }
                    // A non-empty channelId after the loop returns without reporting the channel
                    // error.
                    if (!TextUtils.isEmpty(channelId)) {
                        return;
                    }
                }

                showError(activity.getString(R.string.pay_gm_pay_channel_fail));
            }
        });
    }

    /**
     * 获取订单
     */
    private void fetchOrder() {
        // Reusing an order needs both an order id and a sku in payParams; if either is empty, a
        // new order is placed instead.
        if (TextUtils.isEmpty(payParams.getOrderId()) || TextUtils.isEmpty(payParams.getSku())) {
            requestOrder();
            return;
        }

        // 查询当前订单。
        PayApi.fetchOrder(activity, "hmsPay", payParams.getOrderId(), payParams.getUserId(), new PayResultCallback<PayOrderModel>() {
            @Override
            public void onResult(PayOrderModel result) {
                if (ActivityUtils.isActivityFinished(activity)) {
                    return;
                }

                if (result != null) {
                    // 当前已有订单，设置订单信息。
                    orderId = payParams.getOrderId();
                    productId = payParams.getSku();

                    // 开始支付
                    startHuaweiPay();
                } else {
                    // 获取订单失败
                    showError(activity.getString(R.string.pay_gm_get_order_fail));
                }
            }
        });
    }

    /**
     * 开始请求支付
     */
    private void startHuaweiPay() {
        // A network error reports the exception's message. On success, the body must be a JSON
        // object with iap_product and payment_id.
        PayApi.postIapCharge(activity, "huawei", channelId, orderId, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                // 下单失败
                showError(response.getException().getMessage());
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // getString throws if a key is missing, and the catch below turns that into
                    // the charge-failure error. An empty iap_product keeps the productId already
                    // held.
                    String pId = jsonObject.getString("iap_product");
                    if (!TextUtils.isEmpty(pId)) {
                        productId = pId;
                    }
                    paymentId = jsonObject.getString("payment_id");

                    // Both ids are required. For example, {"iap_product":"","payment_id":"p1"} on
                    // the new-order path leaves productId unset and reports params_is_null.
                    if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(paymentId)) {
                        // 下单失败
                        showError(activity.getString(R.string.params_is_null));
                        return;
                    }

                    // 关闭对话框
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // 开始支付
                    HuaweiPayManager.getInstance().startPay(activity, 0, productId, orderId, channelId, paymentId, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    showError(activity.getString(R.string.pay_gm_charge_fail));
                }
            }
        });
    }

    /**
     * Common failure exit for every step: the callback first, then an analytics event carrying the
     * message, then the dialog. callback is non-null here, because pay returns before starting any
     * step when it is null.
     */
    private void showError(String errorMsg) {
        // 下单失败
        callback.onError(errorMsg);

        // 记录错误信息
        MobclickAgent.onEvent(activity, "mmc_gm_pay_info", errorMsg);

        // 关闭对话框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ----------------------- 方法入口 -----------------------

    /**
     * 开始执行订购
     */
    public void pay(Activity activity, PayParams payParams, PayCallback callback) {
        // The fields are assigned before the null check, so a call with a null argument still
        // replaces the stored state, then returns without calling back.
        this.activity = activity;
        this.payParams = payParams;
        this.callback = callback;

        if (activity == null || payParams == null || callback == null) {
            return;
        }

        // 转换
        payParams.setProductString(JsonUtils.toJson(payParams.getProducts()));

        // 显示对话框
        loadingDialog = new LoadingDialog(activity);
        // The user can't cancel it. In the code it is dismissed only by showError or just before
        // the hand-off to HuaweiPayManager.
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // 查询可用支付方式
        queryChannels();
    }
}
