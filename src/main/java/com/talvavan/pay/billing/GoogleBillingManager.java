/*
 * Drives the Google Play Billing side of a purchase once the server has an order. payInApp and
 * paySubscription both call configure, which stores the order data, builds a new BillingClient
 * with a purchase listener and connects. After a good connection, any token left unconsumed is
 * consumed, the product's details are queried, and launchBillingFlow opens the purchase sheet with
 * the order ids attached. The listener consumes one-time items or acknowledges subscriptions, then
 * has the server verify each purchase. A failed check opens a dialog to retry, give up or contact
 * support.
 */
package com.talvavan.pay.billing;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonObject;
import com.talvavan.pay.CustomerServiceHandler;
import com.talvavan.pay.NetworkHelper;
import com.talvavan.pay.R;
import com.talvavan.pay.api.PayApi;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import com.umeng.analytics.MobclickAgent;
import oms.mmc.mll.dialog.LoadingDialog;
import oms.mmc.util.PreferenceUtils;

import org.json.JSONObject;

public class GoogleBillingManager {
    /**
     * productId is the Play product to query and buy; oldSubSku and oldToken, when both are
     * non-null, mark a change from an existing subscription.
     */
    private String productId;
    private BillingClient billingClient;
    private String oldSubSku;
    private String oldToken;
    /**
     * Set in launchBillingFlow during a subscription change, from the first cached subscription
     * purchase, whose account and profile identifiers then replace the new ones.
     */
    private Purchase oldPurchase;
    private Activity activity;
    private PayCallback callback;
    /**
     * Used only by a connection started with isConnectionCallback true; it is cleared after a
     * successful notice, so it fires once.
     */
    private ConnectionCallback connectionCallback;
    /**
     * Details of the product last launched; passed to onPaySuccess once the server accepts the
     * purchase.
     */
    private SkuDetails productDetails;
    private String orderId;
    private String channelId;
    private String paymentId;
    /**
     * skipVerify only changes the retry dialog's buttons. isSubscription picks the product type,
     * consume versus acknowledge, and the verify endpoint.
     */
    private boolean skipVerify;
    private boolean isSubscription;

    private GoogleBillingManager() {
    }

    public static GoogleBillingManager getInstance() {
        return GoogleBillingHolder.INSTANCE;
    }

    private static class GoogleBillingHolder {
        private static final GoogleBillingManager INSTANCE = new GoogleBillingManager();
    }

    //配置支付所需的必要参数
    public void configure(Activity activity, String orderId, String productId,
                          String oldSubSku, String oldToken, String channelId, String paymentId,
                          boolean skipVerify, boolean isSubscription, PayCallback callback) {
        this.activity = activity;
        this.productId = productId;
        this.oldSubSku = oldSubSku;
        this.oldToken = oldToken;
        this.orderId = orderId;
        this.channelId = channelId;
        this.paymentId = paymentId;
        this.skipVerify = skipVerify;
        this.isSubscription = isSubscription;
        this.callback = callback;
        queryPurchases();
        startConnection(false);
    }

    //应用内支付（一次性商品）
    public void payInApp(Activity activity, String orderId, String productId,
                         String channelId, String paymentId, boolean skipVerify, PayCallback callback) {
        // One-time purchase: the old sku and old token are null, so the subscription-change branch
        // in launchBillingFlow is never taken.
        configure(activity, orderId, productId, null, null,
                channelId, paymentId, skipVerify, false, callback);
    }

    //订阅支付（会员/续费）
    public void paySubscription(Activity activity, String orderId, String productId,
                                String oldSubSku, String oldToken, String channelId, String paymentId,
                                boolean skipVerify, PayCallback callback) {
        configure(activity, orderId, productId, oldSubSku, oldToken,
                channelId, paymentId, skipVerify, true, callback);
    }

    //创建BillingClient并监听购买结果
    private void queryPurchases() {
        // Only builds the client; the listener set here receives the result of each purchase sheet
        // launched through it.
        BillingClient.Builder builder = BillingClient
                .newBuilder(activity)
                .enablePendingPurchases()
                .setListener((billingResult, purchases) -> {
                    String message = "---支付信息：" + billingResult.getResponseCode();
                    // Each purchase in an OK result is settled with Play and sent to the server at
                    // once; the verify call does not wait for the consume or acknowledge to
                    // finish.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            if (isSubscription) {
                                // Subscriptions are acknowledged rather than consumed, so they
                                // stay owned.
                                acknowledgePurchase(purchase);
                                verifySubscription(purchase.getPurchaseToken(), purchase.getOrderId(), purchase);
                            } else {
                                // One-time items are consumed so the product can be bought again.
                                // The verify call's sku argument receives the purchase's Play
                                // order id.
                                consumePurchase(purchase.getPurchaseToken());
                                verifyInApp(purchase.getPurchaseToken(), purchase.getOrderId(), purchase);
                            }
                        }
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        //Google支付点击返回，此处是用户取消了支付
                        if (callback != null) {
                            callback.onCancelled();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(activity.getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage());
                        }
                    }
                });
        billingClient = builder.build();
    }

    //确认商品
    private void acknowledgePurchase(Purchase purchase) {
        // Acts only on a purchased purchase that is not yet acknowledged; pending or already
        // acknowledged ones are left alone.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder paramsBuilder = AcknowledgePurchaseParams.newBuilder();
            paramsBuilder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams acknowledgePurchaseParams = paramsBuilder.build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    billingResult.getResponseCode();
                }
            });
        }
    }

    //款项消耗(用于一次性购买)
    private void consumePurchase(String token) {
        // The token is saved before consuming and cleared only when the consume returns 0 (OK). A
        // consume that fails or never answers leaves the token stored, and the next successful
        // connection consumes it again.
        PreferenceUtils.put(activity, "PURCHASETOKEN_KEY", token);
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(token);
        ConsumeParams consumeParamsBuild = consumeParams.build();
        billingClient.consumeAsync(
                consumeParamsBuild,
                (billingResult, purchaseToken) -> {
                    String message = "---消耗：" + billingResult.getResponseCode() + "----" + purchaseToken;
                    if (billingResult.getResponseCode() == 0) {
                        PreferenceUtils.put(activity, "PURCHASETOKEN_KEY", "");
                    } else {
                        // A failed consume is only logged; the stored token keeps it for a later
                        // attempt.
                        MobclickAgent.onEvent(activity, "mmc_gm_pay_info",
                                "消耗商品失败 Code:" + billingResult.getResponseCode() + " Message:" + billingResult.getDebugMessage());
                    }
                }
        );
    }

    //商品信息查询
    private void querySkuDetails(List<String> skuList, String skuType, SkuDetailsResponseListener listener) {
        // Asks for the given product ids of one type (SUBS or INAPP); the listener gets the result
        // asynchronously.
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList).setType(skuType);
        billingClient.querySkuDetailsAsync(builder.build(), listener);
    }

    //启动支付流程
    private void launchBillingFlow(Activity activity, SkuDetails productDetails) {
        // Kept so verification can hand these details to onPaySuccess.
        this.productDetails = productDetails;
        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder();
        // Example: orderId A1, channelId 7 and paymentId P9 in production give the account
        // identifier {"orderId":"A1","channelId":"7"} and the profile identifier
        // {"paymentId":"P9","environment":"production"}.
        String environment = PayApi.isSandbox() ? "sandbox" : "production";
        JsonObject obfuscatedAccountId = new JsonObject();
        obfuscatedAccountId.addProperty("orderId", orderId);
        obfuscatedAccountId.addProperty("channelId", channelId);
        String obfuscatedAccountIdJson = obfuscatedAccountId.toString();
        JsonObject obfuscatedProfileId = new JsonObject();
        obfuscatedProfileId.addProperty("paymentId", paymentId);
        obfuscatedProfileId.addProperty("environment", environment);
        String obfuscatedProfileIdJson = obfuscatedProfileId.toString();
        // Subscription change needs both oldSubSku and oldToken. The old token goes into the
        // update params, and the first cached subscription purchase's identifiers replace the JSON
        // built above, so the new purchase carries the old one's ids.
        if (oldSubSku != null && oldToken != null) {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
            if (purchasesResult.getPurchasesList() != null && !purchasesResult.getPurchasesList().isEmpty()) {
                oldPurchase = purchasesResult.getPurchasesList().get(0);
            }
            billingFlowParamsBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(oldToken).build());
            String message = "oldSubSku" + oldSubSku + "   oldToken" + oldToken;
            obfuscatedAccountIdJson = oldPurchase.getAccountIdentifiers().getObfuscatedAccountId();
            obfuscatedProfileIdJson = oldPurchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        billingFlowParamsBuilder.setSkuDetails(productDetails);
        billingFlowParamsBuilder.setObfuscatedAccountId(obfuscatedAccountIdJson);
        billingFlowParamsBuilder.setObfuscatedProfileId(obfuscatedProfileIdJson);
        billingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build());
    }

    //向服务端校验订单：订阅
    private void verifySubscription(String purchaseToken, String sku, Purchase purchase) {
        // Without an activity there is nowhere to show a dialog, so nothing is verified or
        // reported.
        if (activity == null) {
            return;
        }
        // Each attempt, retries included, shows its own non-cancelable loading dialog.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "请求校验订单");
        // Subscription check: the purchase's Play order id arrives as sku, while productId,
        // orderId, channelId and paymentId come from configure.
        PayApi.postGoogleSubscribe(activity, purchaseToken, channelId, productId, orderId, paymentId, sku, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A finished activity stops here before the dialog is dismissed and before any
                // callback is made.
                if (NetworkHelper.isActivityFinished(activity)) return;
                if (activity != null) {
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Only the exact result "success" reports the purchase; any other value, a
                    // missing key or an unparsable body opens the retry dialog.
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        if (callback != null) {
                            callback.onPaySuccess(orderId, purchase, productDetails);
                        }
                        MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "校验订单成功");
                    } else {
                        showRetryDialog(purchaseToken, sku, purchase);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetryDialog(purchaseToken, sku, purchase);
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (NetworkHelper.isActivityFinished(activity)) return;
                if (activity != null) {
                    loadingDialog.dismiss();
                }
                // Network or server errors also offer a retry; the event records the error message
                // together with the order id.
                showRetryDialog(purchaseToken, sku, purchase);
                MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "校验订单失败：" + response.getException().getMessage() + " " + orderId);
            }
        });
    }

    //向服务端校验订单：一次性商品
    private void verifyInApp(String purchaseToken, String sku, Purchase purchase) {
        // Same steps as verifySubscription, but posts to the one-time purchase endpoint; the
        // replies are handled the same way.
        if (activity == null) {
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "请求校验订单");
        PayApi.postGoogleIap(activity, purchaseToken, channelId, productId, orderId, paymentId, sku, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (NetworkHelper.isActivityFinished(activity)) return;
                if (activity != null) {
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        if (callback != null) {
                            callback.onPaySuccess(orderId, purchase, productDetails);
                        }
                        MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "校验订单成功");
                    } else {
                        showRetryDialog(purchaseToken, sku, purchase);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRetryDialog(purchaseToken, sku, purchase);
                }
            }

            @Override
            public void onError(Response<String> response) {
                if (NetworkHelper.isActivityFinished(activity)) return;
                if (activity != null) {
                    loadingDialog.dismiss();
                }
                showRetryDialog(purchaseToken, sku, purchase);
                MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "校验订单失败：" + response.getException().getMessage() + " " + orderId);
            }
        });
    }

    //与google进行链接
    private void startConnection(final boolean isConnectionCallback) {
        // With isConnectionCallback true, a good connection is only reported to
        // connectionCallback; with false, as configure passes, it goes on to buy productId.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                String message = "----连接状态：" + billingResult.getResponseCode() + "----" + billingResult.getDebugMessage();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //连接成功
                    if (isConnectionCallback) {
                        if (connectionCallback != null) {
                            connectionCallback.onConnected();
                        }
                        // Cleared so that a later successful connection does not notify it again.
                        connectionCallback = null;
                        return;
                    }
                    // A token stored by an unfinished consume is consumed again before the new
                    // purchase starts.
                    String token = (String) PreferenceUtils.get(activity, "PURCHASETOKEN_KEY", "");
                    if (!TextUtils.isEmpty(token)) {
                        consumePurchase(token);
                    }
                    List<String> productIds = new ArrayList<>();
                    productIds.add(productId);
                    // Querying with the wrong type returns no details for the id, so the type
                    // follows isSubscription.
                    String skuType = isSubscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
                    // getInstance() is this same singleton, so the query goes through the
                    // billingClient that just connected.
                    getInstance().querySkuDetails(productIds, skuType, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> productDetailsList) {
                            String message = "---查询商品信息" + productId + "---" + result.getResponseCode();
                            // Only the first result is used, since one product id was asked for. A
                            // null or empty list ends the flow with the detail-query error and its
                            // debug message.
                            if (productDetailsList != null && productDetailsList.size() > 0) {
                                launchBillingFlow(activity, productDetailsList.get(0));
                            } else {
                                if (callback != null) {
                                    callback.onError(activity.getString(R.string.pay_gm_check_detail_fail) + result.getDebugMessage());
                                }
                            }
                        }
                    });
                } else {
                    // A failed setup notifies both listeners, each of which may be null.
                    if (connectionCallback != null) {
                        connectionCallback.onDisconnected();
                    }
                    if (callback != null) {
                        callback.onError(activity.getString(R.string.pay_gm_pay_connet_fail));
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                //连接断开
                if (callback != null) {
                    // A dropped connection gets the same connection-failure message as a failed
                    // setup.
                    callback.onError(activity.getString(R.string.pay_gm_pay_connet_fail));
                }
                if (connectionCallback != null) {
                    connectionCallback.onDisconnected();
                }
            }
        });
    }

    //重试弹框
    private void showRetryDialog(String purchaseToken, String sku, Purchase purchase) {
        // The event names the dialog type, so skip-verify and normal dialogs can be told apart.
        MobclickAgent.onEvent(activity, "mmc_gm_pay_info",
                skipVerify ? "跳过验证弹框" : "重试弹框");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.pay_gm_retry_dialog_title));
        // In skip-verify mode there is no retry button: refresh only reports the verification
        // failure, and support leaves the callback uncalled.
        if (skipVerify) {
            // 显示跳过验证弹窗 - 只有刷新和联系客服两个选项
            builder.setMessage(activity.getString(R.string.pay_gm_skip_verify_dialog_msg));
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_click_refresh), (dialogInterface, i) -> {
                if (callback != null)
                    callback.onError(activity.getString(R.string.pay_gm_verify_order_fail));
                MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "跳过验证弹框--点击刷新");
            });
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), (dialogInterface, i) -> {
                // The support handler may be null, in which case the tap only records the event.
                CustomerServiceHandler supportHandler = NetworkHelper.getSupportHandler();
                if (supportHandler != null) {
                    supportHandler.contact(activity);
                }
                MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "跳过验证弹框--点击联系客服");
            });
        } else {
            // 显示正常重试弹窗 - 包含重试、取消、联系客服选项
            builder.setMessage(activity.getString(R.string.pay_gm_retry_dialog_msg));
            builder.setPositiveButton(activity.getString(R.string.pay_gm_retry_dialog_ok), (dialog, which) -> {
                // Retry verifies again with the same token, sku and purchase, as a subscription
                // or in-app as the first attempt did, which shows a new loading dialog.
                if (isSubscription) {
                    verifySubscription(purchaseToken, sku, purchase);
                } else {
                    verifyInApp(purchaseToken, sku, purchase);
                }
                MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "重试弹框--点击重试");
            });
            // Cancel gives up on verification and reports the failure; the consume or acknowledge
            // was already started in the purchase listener.
            builder.setNegativeButton(activity.getString(R.string.pay_gm_retry_dialog_cancel), (dialog, which) -> {
                if (callback != null)
                    callback.onError(activity.getString(R.string.pay_gm_verify_order_fail));
                MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "重试弹框--点击取消");
            });
            builder.setNeutralButton(activity.getString(R.string.pay_gm_retry_dialog_kefu), (dialogInterface, i) -> {
                CustomerServiceHandler supportHandler = NetworkHelper.getSupportHandler();
                if (supportHandler != null) {
                    supportHandler.contact(activity);
                }
                MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "重试弹框--点击联系客服");
            });
        }
        // Not cancelable, so the dialog closes only through one of its buttons, each of which logs
        // an event.
        builder.setCancelable(false);
        builder.show();
    }
}
