/*
 * Drives one payment through the channel named by the static currentFlow. pay() stores the request
 * params, builds a channel-specific order string and hands it to PayOrderManager, which shows a
 * dialog and reports back to a PayResultHandler; that handler then starts the channel SDK using
 * this controller's handlers and params. Channel handlers are created lazily and share one
 * ControllerCallbacks object, which turns SDK outcomes into notifyPaySuccess, notifyPayPending or
 * notifyPayFailure. Those post to the main looper and reach the ServiceCallback, preferring the
 * ServiceCallbackExt methods when available. currentFlow must be set before pay(), which otherwise
 * does nothing.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.pay.alipay.AliPayTask;
import oms.mmc.pay.alipay.AliPayUtils;
import oms.mmc.pay.gmpay.GooglePayExtra;
import oms.mmc.pay.gmpay.GooglePayHelper;
import oms.mmc.pay.gmpay.GooglePayListener;
import oms.mmc.pay.request.PayCallback;
import oms.mmc.pay.request.PayChannel;
import oms.mmc.pay.request.RequestBuilder;
import oms.mmc.pay.unionpay.UnionPayHandler;
import oms.mmc.pay.unionpay.UnionPayUtils;
import oms.mmc.pay.wxpay.WXPayHelper;
import oms.mmc.pay.wxpay.WXPayUtils;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MMCPayController {
    public static final String TAG = "MMCPayController";

    private Context context;
    private ServiceCallback callback;
    PayOrderManager orderClient;
    ControllerCallbacks callbacks;
    /**
     * Receives every (order, status) pair passed to startMmPay; the constructor registers a first
     * listener that copies the order id into params.
     */
    List<PayResultListener> listeners = new ArrayList<PayResultListener>();
    AliPayTask aliPayHandler;
    UnionPayHandler unionPayHandler;
    WXPayHelper wxPayHandler;
    PayChannel mmPayHandler;
    /**
     * Read by PayResultHandler for the MMPAY flow: while false, the start is deferred into
     * pendingTask instead of running.
     */
    boolean initialized = false;
    /**
     * Static, so it is shared by every controller instance; NONE makes pay() return without any
     * callback.
     */
    public static MMCPayFlow currentFlow = MMCPayFlow.NONE;
    private Handler handler;
    /**
     * Null until pay() runs; the callbacks use null to decide whether to recover ids by parsing
     * the order string as a GooglePayExtra.
     */
    PayIntentParams params;
    /**
     * Holds an MMPAY start deferred while not initialized; PayResultHandler clears it when it
     * starts the payment directly.
     */
    PendingPayTask pendingTask;

    public MMCPayController(Context context, ServiceCallback callback) {
        this.context = context;
        this.callback = callback;
        callbacks = new ControllerCallbacks();
        orderClient = PayOrderManager.getInstance(context);
        // Bound to the main looper so the notify methods reach the ServiceCallback on the UI
        // thread, whatever thread the SDK reports on.
        handler = new Handler(Looper.getMainLooper());
        addListener(new PayResultListener() {
            @Override
            public void onPayResult(String order, int status) {
                // Keeps params.orderId equal to the latest order id so later success, pending and
                // failure reports carry it.
                if (params != null) {
                    params.orderId = order;
                }
            }
        });
    }

    public void addListener(PayResultListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Lazy: the activity is used only on the first call, and later calls return the same handler
     * even when given a different activity; the UnionPay and WeChat getters below work the same
     * way.
     */
    public AliPayTask getAliPayHandler(Activity activity) {
        if (aliPayHandler == null) {
            aliPayHandler = new AliPayTask(activity, callbacks);
        }
        return aliPayHandler;
    }

    public UnionPayHandler getUnionPayHandler(Activity activity) {
        if (unionPayHandler == null) {
            unionPayHandler = new UnionPayHandler(activity, callbacks);
        }
        return unionPayHandler;
    }

    public WXPayHelper getWeChatPayHandler(Activity activity) {
        if (wxPayHandler == null) {
            wxPayHandler = new WXPayHelper(activity, callbacks);
        }
        return wxPayHandler;
    }

    public void pay(Activity activity, PayIntentParams params) {
        // With no flow chosen, params are not stored and the caller gets no callback at all.
        if (currentFlow == MMCPayFlow.NONE) {
            return;
        }
        this.params = params;
        startPayment(activity);
    }

    /**
     * Each branch passes a different subset of params: amount and subject go only to Alipay and
     * WeChat, weChatParam only to WeChat, and MMPAY leaves out orderExtra and payExtra.
     */
    private void startPayment(Activity activity) {
        String request = null;
        if (currentFlow == MMCPayFlow.ALIPAY) {
            request = AliPayUtils.buildAliPayOrder(
                    activity, params.appId,
                    params.productId, params.serviceId,
                    params.serviceContent, params.amount,
                    params.subject, params.userId, params.orderExtra, params.payExtra);
        } else if (currentFlow == MMCPayFlow.WECHAT) {
            request = WXPayUtils.buildOrderContent(
                    activity, params.appId,
                    params.productId, params.serviceId,
                    params.serviceContent, params.amount,
                    params.subject, params.weChatParam,
                    params.userId, params.orderExtra, params.payExtra);
        } else if (currentFlow == MMCPayFlow.UNIONPAY) {
            request = UnionPayUtils.buildPayRequest(activity,
                    params.appId, params.productId,
                    params.serviceId, params.serviceContent,
                    params.userId, params.orderExtra, params.payExtra);
        } else if (currentFlow == MMCPayFlow.GMPAY) {
            request = GooglePayHelper.buildOrderInfo(activity,
                    params.appId, params.productId,
                    params.serviceId, params.serviceContent,
                    params.userId, params.orderExtra, params.payExtra);
        } else if (currentFlow == MMCPayFlow.MMPAY) {
            request = RequestBuilder.buildRequest(activity, params.appId, params.productId, params.serviceId, params.serviceContent, params.userId);
        }
        // An empty order string means the order could not be built; the failure carries null ids
        // because no server order exists yet.
        if (TextUtils.isEmpty(request)) {
            MMCPayController.this.notifyPayFailure(null, null, null, null, null);
        } else {
            final String order = request;
            String debugInfo = "[PAY] [Order] [Add] 支付第一步请求添加订单时候开发者生成的ServiceContent内容:\n" + params.serviceContent.getContent();
            // The PayResultHandler keeps the request string so its retry dialog can resend the
            // same order.
            orderClient.requestOrderWithDialog(
                    activity,
                    request,
                    new PayResultHandler(this, activity, order));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only UnionPay consumes activity results here, and only while that handler exists and the
        // flow is still UNIONPAY.
        if (unionPayHandler != null && currentFlow == MMCPayFlow.UNIONPAY) {
            unionPayHandler.handleResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        if (wxPayHandler != null) {
            wxPayHandler.release();
        }
    }

    /**
     * The callback is checked when the posted task runs, not when it is queued; a plain
     * ServiceCallback receives no order id, only product, service and content.
     */
    public void notifyPaySuccess(final String order, final String productId,
                                 final String serviceId, final ServiceContent content) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback == null)
                    return;
                if (callback instanceof ServiceCallbackExt) {
                    ServiceCallbackExt callbackExt = (ServiceCallbackExt) callback;
                    callbackExt.onServiceSuccess(order, productId, serviceId, content);
                } else {
                    callback.onOrderSuccess(productId, serviceId, content);
                }
            }
        });
    }

    public void notifyPayFailure(final String order, final String productId,
                                 final String serviceId, final ServiceContent content, final String body) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback == null)
                    return;
                if (callback instanceof ServiceCallbackExt) {
                    ServiceCallbackExt callbackExt = (ServiceCallbackExt) callback;
                    callbackExt.onServiceFailure(order, productId, serviceId, content);
                } else {
                    callback.onOrderFailure(productId, serviceId, content);
                }
            }
        });
    }

    public void notifyPayPending(final String order, final String productId,
                                 final String serviceId, final ServiceContent content) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback == null)
                    return;
                if (callback instanceof ServiceCallbackExt) {
                    ServiceCallbackExt callbackExt = (ServiceCallbackExt) callback;
                    callbackExt.onServicePending(order, productId, serviceId, content);
                } else {
                    callback.onOrderPending(productId, serviceId, content);
                }
            }
        });
    }

    /**
     * Handler.post always queues the task, so even a call from the main thread runs the callback
     * later, not inline.
     */
    public void postToMainThread(Runnable task) {
        handler.post(task);
    }

    final void startMmPay(Activity activity, PayChannel mmPayHandler,
                          final String order,
                          final int status, final String serviceContent) {
        // Listeners run first so params.orderId already holds this order when the SDK reports
        // through callbacks.
        PayHelper.notifyListeners(listeners, order, status);
        mmPayHandler.startPay(activity, order, serviceContent, callbacks);
    }

    /**
     * One instance serves as both the Google Pay listener and the generic pay callback for every
     * channel handler. Each outcome uses params when pay() has run; otherwise it treats the order
     * string as an optional GooglePayExtra JSON and falls back to the raw string.
     */
    class ControllerCallbacks implements GooglePayListener, PayCallback {
        private ControllerCallbacks() {
        }

        @Override
        public void onInitFinished() {
        }

        @Override
        public void onPayPending(String order) {
            if (params == null) {
                // With no params and an empty order, nothing is reported for pending, unlike
                // success and failure, which still notify with nulls.
                if (!TextUtils.isEmpty(order)) {
                    GooglePayExtra extra = GooglePayExtra.fromJson(order);
                    if (extra != null) {
                        notifyPayPending(extra.getOrderId(), extra.getProductId(), extra.getServiceId(), extra.getServiceContent());
                    } else {
                        notifyPayPending(order, null, null, null);
                    }
                }
            } else {
                // The order id recorded by the listener wins; only when it is empty is the id
                // taken from a parsed extra or from the raw string.
                String finalOrder = params.orderId;
                if (TextUtils.isEmpty(finalOrder)) {
                    GooglePayExtra extra = GooglePayExtra.fromJson(order);
                    if (extra != null) {
                        finalOrder = extra.getOrderId();
                    } else {
                        finalOrder = order;
                    }
                }
                notifyPayPending(finalOrder, params.productId, params.serviceId, params.serviceContent);
            }
        }

        @Override
        public void onGooglePurchased(final String orderId, final int type, final String googleOrderId, String purchaseToken) {
            // Without params or an orderExtra the purchase is sent without waiting and reported
            // pending at once; otherwise pending or failure is reported only after the send result
            // arrives.
            if (params == null || TextUtils.isEmpty(params.orderExtra)) {
                orderClient.sendGooglePayOrder(orderId, type, googleOrderId, purchaseToken, null, null);
                onPayPending(orderId);
            } else {
                orderClient.sendGooglePayOrder(orderId, type, googleOrderId, purchaseToken, null, new PayOrderManager.SendResultListener() {
                    @Override
                    public void onSendResult(boolean success) {
                        if (success) {
                            onPayPending(orderId);
                        } else {
                            // With params set, the failure branch reports params.orderId and
                            // passes "50000" as the message, so the orderId given here is not the
                            // one reported.
                            onPayFailure(orderId, "50000");
                        }
                    }
                });
            }
        }

        @Override
        public void onPaySuccess(String order) {
            if (params == null) {
                if (TextUtils.isEmpty(order)) {
                    notifyPaySuccess(null, null, null, null);
                } else {
                    GooglePayExtra extra = GooglePayExtra.fromJson(order);
                    if (extra == null) {
                        notifyPaySuccess(order, null, null, null);
                    } else {
                        notifyPaySuccess(extra.getOrderId(), extra.getProductId(), extra.getServiceId(), extra.getServiceContent());
                    }
                }
            } else {
                notifyPaySuccess(params.orderId, params.productId, params.serviceId, params.serviceContent);
            }
        }

        @Override
        public void onPayFailure(String error, String msg) {
            if (params == null) {
                if (TextUtils.isEmpty(error)) {
                    notifyPayFailure(null, null, null, null, msg);
                } else {
                    GooglePayExtra extra = GooglePayExtra.fromJson(error);
                    if (extra != null) {
                        notifyPayFailure(extra.getOrderId(), extra.getProductId(), extra.getServiceId(), extra.getServiceContent(), null);
                    } else {
                        notifyPayFailure(error, null, null, null, null);
                    }
                }
            } else {
                notifyPayFailure(params.orderId, params.productId, params.serviceId, params.serviceContent, msg);
            }
        }
    }

    /**
     * An inner, non-static class, so each subclass instance needs an enclosing MMCPayController,
     * supplied through a qualified super call.
     */
    abstract class PendingPayTask implements Runnable {

        public PendingPayTask(String orderId) {

        }
    }

    /**
     * Carries a version and content pair, either as a PayCodec-encoded JSON string or through a
     * Parcel.
     */
    public static class ServiceContent implements Parcelable {
        private int version;
        private String content;

        public ServiceContent(int version, String content) {
            this.version = version;
            this.content = content;
        }

        /**
         * Decodes with PayCodec, reads the bytes as UTF-8 and expects JSON with an int "version"
         * and a string "content"; any exception on the way is logged and null is returned.
         */
        public static ServiceContent parse(String data) {
            try {
                byte[] bytes = PayCodec.decode(data);
                String decodeData = new String(bytes, "UTF-8");
                JSONObject jObject = new JSONObject(decodeData);
                int version = jObject.getInt("version");
                String content = jObject.getString("content");
                return new ServiceContent(version, content);
            } catch (Exception e) {
                Logger.error(TAG, "parseServiceContent执行出错", e);
            }
            return null;
        }

        public String getContent() {
            return content;
        }

        /**
         * Inverse of parse; if a put fails, the error is logged and whatever was already put is
         * still encoded.
         */
        public String toEncodedString() {
            JSONObject object = new JSONObject();
            try {
                object.put("version", version);
                object.put("content", content);
            } catch (JSONException e) {
                Logger.error(TAG, "getContentString执行出错", e);
            }
            return PayCodec.encode(object.toString());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor: the int version first, then the
            // string content.
            dest.writeInt(this.version);
            dest.writeString(this.content);
        }

        protected ServiceContent(Parcel in) {
            this.version = in.readInt();
            this.content = in.readString();
        }

        public static final Creator<ServiceContent> CREATOR = new Creator<ServiceContent>() {
            @Override
            public ServiceContent createFromParcel(Parcel source) {
                return new ServiceContent(source);
            }

            @Override
            public ServiceContent[] newArray(int size) {
                return new ServiceContent[size];
            }
        };
    }

    public enum MMCPayFlow {
        ALIPAY,
        WECHAT,
        UNIONPAY,
        GMPAY,
        MMPAY,
        NONE
    }

    /**
     * Reports without an order id; used only when the callback is not a ServiceCallbackExt.
     */
    public interface ServiceCallback {
        void onOrderSuccess(String productCode, String token, ServiceContent serviceContent);

        void onOrderPending(String productCode, String token, ServiceContent serviceContent);

        void onOrderFailure(String productCode, String token, ServiceContent serviceContent);
    }

    /**
     * When the callback implements this, its methods are called instead of the base ones and also
     * receive the order id.
     */
    public interface ServiceCallbackExt extends ServiceCallback {
        void onServiceSuccess(String orderId, String productId, String serviceId, ServiceContent content);

        void onServicePending(String orderId, String productId, String serviceId, ServiceContent content);

        void onServiceFailure(String orderId, String productId, String serviceId, ServiceContent content);
    }

    public interface PayResultListener {
        void onPayResult(String order, int status);
    }
}
