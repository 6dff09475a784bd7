/*
 * Drives Google Play Billing for one-time and subscription purchases, plus a product-details
 * query, through a single shared instance. A pay call stores the activity, order, product and
 * listener in fields, builds a fresh BillingClient and connects. Once connected, it retries any
 * stored unconsumed token, looks up the product's details and launches the purchase screen.
 * Purchase results arrive in the client's listener, which reports each purchase and then
 * acknowledges subscriptions or consumes one-time items. Every callback reads those fields, so a
 * new pay call overwrites the state of any earlier one still in progress.
 */
package oms.mmc.pay.gmpay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonObject;
import com.talvavan.pay.R;
import com.talvavan.pay.api.PayApi;

import java.util.ArrayList;
import java.util.List;

import com.umeng.analytics.MobclickAgent;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.util.PayUtils;
import oms.mmc.util.PreferenceUtils;

import org.json.JSONObject;

/**
 * @ClassName GooglePayHelper
 */
public class GooglePayHelper {
    /**
     * Rebuilt on every pay call. connectAndQuery reuses whatever client exists and only creates
     * one when none has been built yet.
     */
    private BillingClient billingClient;
    private String skuId;
    private String orderId;
    /**
     * Set only by connectAndQuery. startConnection(true) calls it on a successful connection and
     * then clears it, so the queued query runs once.
     */
    private com.talvavan.pay.billing.ConnectionCallback serviceCallback;
    private GooglePayListener listener;
    private Activity activity;
    /**
     * When oldSku and oldToken are both non-null, launchBillingFlow treats the purchase as a
     * subscription change.
     */
    private String oldSku;
    /**
     * Filled from the first active subscription when launching a subscription change.
     */
    private Purchase purchase;
    private boolean isSubscription;
    private String oldToken;

    private GooglePayHelper() {
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final GooglePayHelper INSTANCE = new GooglePayHelper();
    }

    public static GooglePayHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Produces the same base order JSON as buildAliPayOrder, except that it passes "5" where that
     * builder passes "1" and leaves out the product name and detail keys.
     */
    public static String buildOrderInfo(Activity activity, String uuid, String payOrderId, String price, MMCPayController.ServiceContent content, String description, String priceType, int coupon_money_type) {
        String channel = PayUtils.getChannel(activity);
        String baseUrl = PayUtils.getBaseUrl(activity);
        // 构建json对象
        JSONObject jsonObject = PayOrderManager.buildOrderJson("1", payOrderId, price,
                content.toEncodedString(), baseUrl, "5",
                uuid, channel, "CN", description, priceType, coupon_money_type);
        return jsonObject.toString();
    }

    private void initBillingClient() {

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // Pending purchases are allowed here, and acknowledgePurchase skips any purchase not yet
        // in the PURCHASED state.
        builder.enablePendingPurchases();
        builder.setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                String msg = "---支付信息：" + billingResult.getResponseCode();

                // On response 0 (OK), each returned purchase is reported with type 0, its original
                // JSON and its signature, then acknowledged for subscriptions or consumed
                // otherwise. Response 1, which Play Billing defines as user cancelled, fails with
                // a null message, and other codes add the billing debug message.
                if (billingResult.getResponseCode() == 0 && purchases != null) {
                    for (Purchase purchase : purchases) {
                        String purchaseInfo = purchase.getOriginalJson();
                        listener.onGooglePurchased(orderId, 0, purchaseInfo, purchase.getSignature());
                        if (isSubscription) {
                            acknowledgePurchase(purchase);
                        } else {
                            consumePurchase(purchase.getPurchaseToken());
                        }
                    }
                } else if (billingResult.getResponseCode() == 1) {
                    listener.onPayFailure("", null);
                } else {
                    listener.onPayFailure("", activity.getString(R.string.pay_gm_pay_fail) + billingResult.getDebugMessage());
                }
            }
        });
        billingClient = builder.build();
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Acknowledges only fully purchased items that are not yet acknowledged, so the same
        // purchase is not acknowledged twice.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder acknowledgePurchaseParamsBuilder = AcknowledgePurchaseParams.newBuilder();
            acknowledgePurchaseParamsBuilder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams acknowledgePurchaseParams = acknowledgePurchaseParamsBuilder.build();
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    billingResult.getResponseCode();
                }
            };
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        }
    }

    private void consumePurchase(String purchaseToken) {
        // The token is saved before consuming so that, if consumption fails or never finishes, the
        // next successful pay connection finds it and consumes it again. A successful consume
        // clears it.
        PreferenceUtils.put(activity, "PURCHASETOKEN_KEY", purchaseToken);
        ConsumeParams.Builder consumeParamsBuilder = ConsumeParams.newBuilder();
        consumeParamsBuilder.setPurchaseToken(purchaseToken);
        ConsumeParams consumeParams = consumeParamsBuilder.build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                String msg = "---消耗：" + billingResult.getResponseCode() + "----" + token;
                if (billingResult.getResponseCode() == 0) {
                    PreferenceUtils.put(activity, "PURCHASETOKEN_KEY", "");
                } else {
                    // A failure is only sent to analytics, and the token stays stored for the
                    // retry.
                    MobclickAgent.onEvent(activity, "mmc_gm_pay_info", "消耗商品失败 Code:" + billingResult.getResponseCode() + " Message:" + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Each call replaces the stored fields and builds a new client. Results are reported to the
     * latest listener with the latest order id.
     */
    public void pay(Activity activity, String orderId, String skuId, String oldSku, String oldToken, boolean isSubscription, GooglePayListener listener) {
        this.activity = activity;
        this.orderId = orderId;
        this.skuId = skuId;
        this.oldSku = oldSku;
        this.isSubscription = isSubscription;
        this.oldToken = oldToken;
        this.listener = listener;
        initBillingClient();
        startConnection(false);
    }

    public void payOneTime(Activity activity, String orderId, String skuId, GooglePayListener listener) {
        pay(activity, orderId, skuId, null, null, false, listener);
    }

    /**
     * Queries one-time products, and the results go straight to the given listener rather than to
     * a GooglePayListener.
     */
    public void queryInAppProducts(Activity activity, List<String> skuId, SkuDetailsResponseListener listener) {
        connectAndQuery(activity, skuId, "inapp", listener);
    }

    public void paySubscription(Activity activity, String orderId, String skuId, String oldSku, String oldToken, GooglePayListener listener) {
        pay(activity, orderId, skuId, oldSku, oldToken, true, listener);
    }

    /**
     * isInit true is the query-only path, where success just runs serviceCallback and returns.
     * isInit false continues into the purchase flow.
     */
    private void startConnection(boolean isInit) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                String msg = "----连接状态：" + billingResult.getResponseCode() + "----" + billingResult.getDebugMessage();
                if (billingResult.getResponseCode() == 0) {
                    if (isInit) {
                        if (serviceCallback != null) {
                            serviceCallback.onConnected();
                        }
                        serviceCallback = null;
                        return;
                    }
                    // A token left by an unfinished consume is retried before the new purchase
                    // starts.
                    String token = (String) PreferenceUtils.get(activity, "PURCHASETOKEN_KEY", "");
                    if (!TextUtils.isEmpty(token)) {
                        consumePurchase(token);
                    }
                    List<String> skuList = new ArrayList<>();
                    skuList.add(skuId);
                    // Subscriptions and one-time products are looked up under different product
                    // types, matching the isSubscription flag from pay.
                    String skuType = isSubscription ? "subs" : "inapp";
                    querySkuDetails(skuList, skuType, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            String msg = "---查询商品信息" + skuId + "---" + billingResult.getResponseCode();
                            // Only the first returned detail is used. An empty or null list, such
                            // as for an unknown product id, reports failure with the debug
                            // message.
                            if (list != null && list.size() > 0) {
                                launchBillingFlow(activity, list.get(0));
                            } else {
                                listener.onPayFailure("", activity.getString(R.string.pay_gm_check_detail_fail) + billingResult.getDebugMessage());
                            }
                        }
                    });
                } else {
                    // A failed connection informs both the query callback and the pay listener. On
                    // the query path, the listener is the empty one set by connectAndQuery.
                    if (serviceCallback != null) {
                        serviceCallback.onDisconnected();
                    }
                    listener.onPayFailure("", activity.getString(R.string.pay_gm_pay_connet_fail));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Losing the service after setup is reported as a connection failure to the pay
                // listener and to any query callback.
                listener.onPayFailure("", activity.getString(R.string.pay_gm_pay_connet_fail));
                if (serviceCallback != null) {
                    serviceCallback.onDisconnected();
                }
            }
        });
    }

    private void querySkuDetails(List<String> skuIds, String skuType, SkuDetailsResponseListener listener) {
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(skuIds);
        skuDetailsParamsBuilder.setType(skuType);
        SkuDetailsParams params = skuDetailsParamsBuilder.build();
        billingClient.querySkuDetailsAsync(params, listener);
    }

    private void launchBillingFlow(Activity activity, SkuDetails skuDetail) {

        BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
        // PayApi.isSandbox picks the environment label sent with the purchase.
        String environment = PayApi.isSandbox() ? "sandbox" : "production";
        String internalTrackJson;
        String profileIdJson;

        // internalTrackJson ends up holding the order id JSON and profileIdJson the environment
        // JSON, and these fill the account id and profile id fields. For example, order "A1" in
        // production sends account id {"orderId":"A1"} and profile id
        // {"environment":"production"}.
        JsonObject profileIdObject = new JsonObject();
        profileIdObject.addProperty("orderId", orderId);
        internalTrackJson = profileIdObject.toString();
        JsonObject internalTrackObject = new JsonObject();
        internalTrackObject.addProperty("environment", environment);
        profileIdJson = internalTrackObject.toString();

        // A subscription change replaces the old purchase token with proration mode 1. It also
        // reuses the account and profile ids from the first purchase returned by a synchronous
        // subs query, in place of the JSON values.
        if (oldSku != null && oldToken != null) {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
            if (purchasesResult.getPurchasesList() != null && !purchasesResult.getPurchasesList().isEmpty()) {
                purchase = purchasesResult.getPurchasesList().get(0);
            }

            flowBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(oldToken).setReplaceSkusProrationMode(1).build());
            String msg = "oldSubSku" + oldSku + "   oldToken" + oldToken;

            internalTrackJson = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            profileIdJson = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        flowBuilder.setSkuDetails(skuDetail);
        flowBuilder.setObfuscatedAccountId(internalTrackJson);
        flowBuilder.setObfuscatedProfileId(profileIdJson);
        billingClient.launchBillingFlow(activity, flowBuilder.build());
    }

    /**
     * When no client exists yet, a placeholder listener and a one-shot connection callback are
     * installed so the query runs after connecting. Otherwise the query is sent on the existing
     * client.
     */
    private void connectAndQuery(Activity activity, List<String> skuIds, String skuType, SkuDetailsResponseListener queryProductListener) {
        this.activity = activity;
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        skuDetailsParamsBuilder.setSkusList(skuIds);
        skuDetailsParamsBuilder.setType(skuType);
        SkuDetailsParams params = skuDetailsParamsBuilder.build();
        if (billingClient == null) {
            // An empty listener gives the connection callbacks, which call listener.onPayFailure,
            // a target on this path.
            listener = new GooglePayListener() {
                @Override
                public void onGooglePurchased(String orderId, int type, String googleOrderId, String purchaseToken) {

                }

                @Override
                public void onInitFinished() {

                }

                @Override
                public void onPayPending(String order) {

                }

                @Override
                public void onPaySuccess(String order) {

                }

                @Override
                public void onPayFailure(String error, String msg) {

                }
            };
            serviceCallback = new com.talvavan.pay.billing.ConnectionCallback() {
                @Override
                public void onConnected() {
                    billingClient.querySkuDetailsAsync(params, queryProductListener);
                }

                @Override
                public void onDisconnected() {

                }
            };
            initBillingClient();
            startConnection(true);
        } else {
            billingClient.querySkuDetailsAsync(params, queryProductListener);
        }
    }
}
