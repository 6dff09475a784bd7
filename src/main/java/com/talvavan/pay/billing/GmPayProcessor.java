/*
 * Runs the server-side half of a Google Play purchase, then hands off to GoogleBillingManager.
 * start shows a blocking loading dialog and fetches the pay channels, and fetchPayChannel picks
 * the google_iap channel. fetchOrderDetails then either reuses the caller's order or has
 * createOrder place a new one, and startGooglePay asks the server to charge it, which returns the
 * product id and payment id. Each step starts the next only from its asynchronous callback, so the
 * order is fixed and every step reads the singleton's shared fields. Failures go through
 * onPayError.
 */
package com.talvavan.pay.billing;

import android.app.Activity;
import android.text.TextUtils;

import oms.mmc.mll.dialog.LoadingDialog;
import com.talvavan.pay.PayResultCallback;
import com.talvavan.pay.R;
import com.talvavan.pay.api.JsonUtils;
import com.talvavan.pay.api.PayApi;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import com.umeng.analytics.MobclickAgent;
import oms.mmc.util.ActivityUtils;

import org.json.JSONObject;

//google支付： 1.查询支付渠道 2.创建或查询订单 3.获取商品后调起google sdk
public class GmPayProcessor {
    /**
     * One flow's state, shared by every step; each start call overwrites it, and the single
     * instance holds one flow's values at a time.
     */
    private Activity activity;
    private PayParams payParams;
    private PayCallback callback;
    private String orderId;
    private String channelId;
    /**
     * Product id to buy: copied from the caller's params when an existing order is reused, and
     * replaced in startGooglePay by the server's iap_product when that is non-empty.
     */
    private String sku;
    private String paymentId;
    /**
     * Created fresh by each start call; closed by onPayError or just before the billing manager
     * takes over.
     */
    private LoadingDialog loadingDialog;

    private GmPayProcessor() {
    }

    /**
     * Holder-class idiom: the JVM creates INSTANCE when getInstance first runs, and class
     * initialization makes that creation thread-safe.
     */
    public static GmPayProcessor getInstance() {
        return GmPayHolder.INSTANCE;
    }

    private static class GmPayHolder {
        private static final GmPayProcessor INSTANCE = new GmPayProcessor();
    }

    //创建订单
    private void createOrder() {
        PayApi.placeOrder(activity, "gmpay", payParams, new PayResultCallback<PayOrderModel>() {
            @Override
            public void onResult(PayOrderModel orderString) {
                // A finished activity ends the flow here without calling the callback.
                if (ActivityUtils.isActivityFinished(activity)) {
                    return;
                }
                if (orderString != null) {
                    orderId = orderString.getOrderId();
                    if (!TextUtils.isEmpty(orderId)) {
                        startGooglePay();
                        return;
                    }
                }
                onPayError(activity.getString(R.string.pay_gm_request_order_fail));
            }
        });
    }

    //查询支付渠道id
    private void fetchPayChannel() {
        PayApi.fetchPayChannels(activity, "gmpay", payParams.getAppId(),
                new PayResultCallback<ResultModel<PayChannelModel>>() {
                    @Override
                    public void onResult(ResultModel<PayChannelModel> channelModels) {
                        if (ActivityUtils.isActivityFinished(activity)) {
                            return;
                        }
                        if (channelModels != null && channelModels.getList() != null
                                && !channelModels.getList().isEmpty()) {
                            // Takes the first google_iap entry whose id is non-empty; an entry
                            // with that mark but an empty id is passed over and the search goes
                            // on. Example: google_iap with id "" followed by google_iap with id 12
                            // gives channelId 12.
                            for (PayChannelModel model : channelModels.getList()) {
                                if ("google_iap".equals(model.getMark())) {
                                    channelId = model.getId();
                                    // 检查是否获取到有效的channelId
                                    if (!TextUtils.isEmpty(channelId)) {
                                        fetchOrderDetails();  // 继续后续流程
                                        break;  // 找到后退出循环
                                    }
                                }
                            }
                            // Reached after the loop in every case; a non-empty channelId means
                            // fetchOrderDetails already ran, so only the no-match case falls
                            // through to the error.
                            if (!TextUtils.isEmpty(channelId)) {
                                return;
                            }
                        }
                        onPayError(activity.getString(R.string.pay_gm_pay_channel_fail));
                    }
                });
    }

    //查询订单详情
    private void fetchOrderDetails() {
        // Reusing an order needs both an order id and a sku; if either is empty, a new order is
        // placed instead.
        if (TextUtils.isEmpty(payParams.getOrderId()) ||
                TextUtils.isEmpty(payParams.getSku())) {
            createOrder();
        } else {
            PayApi.fetchOrder(activity, "gmpay", payParams.getOrderId(), payParams.getUserId(),
                    new PayResultCallback<PayOrderModel>() {
                        @Override
                        public void onResult(PayOrderModel model) {
                            if (ActivityUtils.isActivityFinished(activity)) {
                                return;
                            }
                            if (model != null) {
                                // The fetched model only has to be non-null; the order id and sku
                                // used from here come from the caller's params, not from the
                                // model.
                                orderId = payParams.getOrderId();
                                sku = payParams.getSku();
                                startGooglePay();
                            } else {
                                onPayError(activity.getString(R.string.pay_gm_get_order_fail));
                            }
                        }
                    });
        }
    }

    //拉起google支付
    private void startGooglePay() {
        // Runs for both new and reused orders. The reply must hold both the iap_product and
        // payment_id keys, because getString throws on a missing key and the catch turns that into
        // the charge-failure message.
        PayApi.postIapCharge(activity, "google", channelId, orderId, new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                onPayError(response.getException().getMessage());
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    String iapProduct = object.getString("iap_product");
                    if (!TextUtils.isEmpty(iapProduct)) {
                        sku = iapProduct;
                    }
                    paymentId = object.getString("payment_id");
                    // Checked after the override, so an empty iap_product still passes when a
                    // reused order supplied a sku. After createOrder, sku is null and an empty
                    // iap_product fails here.
                    if (TextUtils.isEmpty(sku) || TextUtils.isEmpty(paymentId)) {
                        onPayError("sku或paymentid为空");
                        return;
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (payParams.isGoogleSub()) {
                        //订阅商品
                        GoogleBillingManager.getInstance().paySubscription(activity, orderId, sku, payParams.getOldSubSku(), payParams.getOldToken(), channelId, paymentId, payParams.isSkipVerify(), callback);
                    } else {
                        //一次性商品
                        GoogleBillingManager.getInstance().payInApp(activity, orderId, sku, channelId, paymentId, payParams.isSkipVerify(), callback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onPayError(activity.getString(R.string.pay_gm_charge_fail));
                }
            }
        });
    }

    /**
     * Single exit for failures: it reports msg to the caller, records it as an analytics event and
     * closes the loading dialog if it is still showing.
     */
    private void onPayError(String msg) {
        callback.onError(msg);
        MobclickAgent.onEvent(activity, "mmc_gm_pay_info", msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 启动Google支付流程
     *
     * @param activity  当前Activity上下文
     * @param payParams 支付参数
     * @param callback  支付结果回调
     */
    public void start(Activity activity, PayParams payParams, PayCallback callback) {
        // The fields are assigned before the null check, so a call with a null argument still
        // replaces the previous flow's values but starts nothing and reports nothing.
        this.activity = activity;
        this.payParams = payParams;
        this.callback = callback;
        // The channel and sku of an earlier flow must not stand in for this one's.
        channelId = null;
        sku = null;
        if (activity == null || payParams == null || callback == null) {
            return;
        }
        // Stores the product list as a JSON string in the params before the first request is made.
        payParams.setProductString(JsonUtils.toJson(payParams.getProducts()));
        loadingDialog = new LoadingDialog(activity);
        // Not cancelable, so the dialog stays up while the requests run, until onPayError or the
        // hand-off in startGooglePay closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        fetchPayChannel();
    }

}
