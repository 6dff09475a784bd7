/*
 * Builds payment order requests, sends them through HttpClient and turns server replies into
 * OrderResponse objects. buildOrderJson assembles the order data. buildOrderRequest then encodes
 * that JSON with PayCodec, signs the encoded text with PayConfig and posts it as
 * appkey/content/sign parameters. postRequest and checkOrder send such a request and pass the
 * parsed reply to a ResultCallback from onFinish. requestOrderWithDialog wraps an order request in
 * a progress dialog and statistics events, and requestPrize queries the prize endpoint.
 * sendGooglePayOrder reports a Google Play purchase; if the server does not confirm it, the
 * purchase is queued with OrderSaver and SaveOrderService is started. A single instance, reached
 * through getInstance, holds the application context.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpClient;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.error.HttpError;

import java.util.HashMap;

import oms.mmc.R;
import oms.mmc.util.Logger;
import oms.mmc.pay.gmpay.GooglePayExtra;
import oms.mmc.pay.service.SaveOrderService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建、解析订单的具体数据，并发送到后台
 */
public class PayOrderManager {

    public static final String TAG = PayOrderManager.class.getSimpleName();

    /**
     * Created on the first getInstance call. Later calls ignore their context argument.
     */
    private static PayOrderManager instance;

    /**
     * Receives an OrderTask for each Google Play report the server did not confirm.
     */
    private OrderSaver taskManager;

    private Context context;

    private PayOrderManager(Context context) {
        // Keeping only the application context means the singleton does not hold on to the
        // Activity that created it.
        this.context = context.getApplicationContext();
        taskManager = new OrderSaver(this.context);
    }

    /**
     * Never returns null. Empty text gives status 0 with "Empty Error!". Text that is not JSON, or
     * that lacks an int "status" or a "content", gives status 0 with the raw text as content.
     * {"status":1,"content":"A1"} gives status 1 and content "A1".
     */
    public static OrderResponse parseResponse(String result) {
        try {
            if (TextUtils.isEmpty(result)) {
                Logger.debug(TAG, "服务器返回内容为空");
                OrderResponse error = new OrderResponse();
                error.setStatus(0);
                error.setContent("Empty Error!");
                return error;
            }
            JSONObject jsonObject = new JSONObject(result);
            String msg = "服务器返回内容:" + jsonObject.toString();
            OrderResponse response = new OrderResponse();
            response.setStatus(jsonObject.getInt("status"));
            response.setContent(jsonObject.getString("content"));
            return response;
        } catch (JSONException e) {
            Logger.error(TAG, "服务器返回的内容不能转换成Json失败", e);
            OrderResponse error = new OrderResponse();
            error.setStatus(0);
            error.setContent(result);
            return error;
        }
    }

    /**
     * Used for transport errors and has the same shape as the reply to an empty response.
     */
    public static OrderResponse errorResponse() {
        OrderResponse response = new OrderResponse();
        response.setStatus(0);
        response.setContent("Empty Error!");
        return response;
    }

    public static PayOrderManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PayOrderManager.class) {
                if (instance == null) {
                    instance = new PayOrderManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Parameter names and JSON keys do not match one to one: serviceId goes under "terminaltype",
     * contentCode under "productid", channelId under "serverid", uid under "channel" and
     * channelName under "pay_id". Callers must pass values in this parameter order.
     */
    public static JSONObject buildOrderJson(String serviceId,
                                     String contentCode,
                                     String channelId,
                                     String serviceContent,
                                     String uid,
                                     String channelName,
                                     String userName,
                                     String phoneUuid,
                                     String countryCode,
                                     String prizeId,
                                     String activityId,
                                     int skuId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("terminaltype", serviceId);
            jsonObject.put("productid", contentCode);
            jsonObject.put("serverid", channelId);
            jsonObject.put("channel", uid);
            jsonObject.put("pay_id", channelName);
            jsonObject.put("username", userName);
            jsonObject.put("servicecontent", serviceContent);
            jsonObject.put("devicesn", phoneUuid);
            jsonObject.put("countrycode", countryCode);//国家代码
            //系统:制造商#型号#设备#系统版本int#系统版本string
            jsonObject.put("system", deviceInfo());
            jsonObject.put("is_new", "1");
            if (!TextUtils.isEmpty(prizeId)) {
                jsonObject.put("prizeid", prizeId);
            }
            // skuId is sent only together with activityId. Without an activityId, neither
            // "online_id" nor "order_platform_id" appears.
            if (!TextUtils.isEmpty(activityId)) {
                jsonObject.put("online_id", activityId);
                jsonObject.put("order_platform_id", skuId);
            }
        } catch (Exception e) {
            // On failure the partly filled object is returned rather than null.
            Logger.error(TAG, "getOrderContentJsonObject方法执行出错", e);
        }
        return jsonObject;
    }

    public static HttpRequest buildOrderRequest(String orderJsonString, String url, int timeoutMs, int maxNumRetries) {
        String msg = "[Pay] [Req] 请求POST内容 : " + orderJsonString;
        String appkey = PayConfig.getAppKey();
        // The signature covers the encoded content, not the raw JSON text, so both fields have to
        // come from this same encoded string.
        String content = PayCodec.encode(orderJsonString.getBytes());
        String sign = PayConfig.sign(content);
        msg = "[Pay] [Req] 请求URL : " + url;
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        // Every caller in this class passes 7000 ms and 0 retries.
        builder.setRetryPolicy(timeoutMs, maxNumRetries, 1f);
        builder.setMethod(1);
        builder.addParam("appkey", appkey);
        builder.addParam("content", content);
        builder.addParam("sign", sign);
        HttpRequest request = builder.build();
        if (Logger.isDebug) {
            msg = "[Pay] [Req] 请求参数 appkey : " + appkey;
            msg = "[Pay] [Req] 请求参数 content : " + content;
            msg = "[Pay] [Req] 请求参数 sign : " + sign;
        }
        return request;
    }

    private static String deviceInfo() {
        // Five fields joined by '#', in the order given by the format comment in buildOrderJson.
        return Build.MANUFACTURER + "#" + Build.MODEL + "#" + Build.DEVICE + "#" + Build.VERSION.SDK_INT + "#" + Build.VERSION.RELEASE;
    }

    /**
     * 检查订单</br>
     * 用于Google Play支付时，向服务器发送订单信息
     */
    public void checkOrder(final String orderId, final String content, final String url, final ResultCallback<OrderResponse> callback) {
        // Works like postRequest, but order_id is added after the request is built, so it travels
        // as a plain parameter outside the signed content.
        HttpRequest request = buildOrderRequest(content, url, 7 * 1000, 0);
        request.getParams().put("order_id", orderId);
        HttpClient.getInstance(context).enqueue(request,
                new HttpCallback<String>() {

                    // Set in onSuccess or onError and read in onFinish, so the callback relies on
                    // one of them running first.
                    private OrderResponse response;

                    @Override
                    public void onSuccess(String result) {
                        response = parseResponse(result);
                    }

                    @Override
                    public void onError(HttpError e) {
                        response = errorResponse();
                    }

                    @Override
                    public void onFinish() {
                        callback.onResult(response);
                    }
                });
    }

    /**
     * 发送Request请求，并等待回调，接受response的json数据和error信息
     */
    public void postRequest(String content, String url, final ResultCallback<OrderResponse> callback) {
        // Each order is posted once with a 7-second timeout. The callback gets either the parsed
        // reply or errorResponse.
        HttpRequest request = buildOrderRequest(content, url, 7 * 1000, 0);
        HttpClient.getInstance(context).enqueue(request,
                new HttpCallback<String>() {

                    private OrderResponse response;

                    @Override
                    public void onSuccess(String result) {
                        response = parseResponse(result);
                    }

                    @Override
                    public void onError(HttpError e) {
                        response = errorResponse();
                    }

                    @Override
                    public void onFinish() {
                        callback.onResult(response);
                    }
                });
    }

    public void requestOrderWithDialog(final Activity activity, String content, final MMCPayController.PayResultListener listener) {
        PayStatistics.saveOrderClick(activity);
        // The dialog cannot be cancelled and stays up until the server replies or the request
        // fails, which blocks repeated order taps.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.com_velviria_pay_order_request));
        dialog.setCancelable(false);//不能取消ProgressDialog
        dialog.show();
        String orderUrl = PayConfig.getOrderUrl();
        postRequest(content, orderUrl, new ResultCallback<OrderResponse>() {
            @Override
            public void onResult(OrderResponse response) {
                dialog.dismiss();
                int status = response.getStatus();
                String orderId = response.getContent();
                // Only statuses 1 and 2 carry an order id. With status 0 and content "Empty
                // Error!", orderId becomes null, while the listener still receives the raw status.
                if (status != 1 && status != 2) {
                    orderId = null;
                }
                // Only status 0 is counted as a failure in statistics. Any other status, such as 3
                // whose id was just cleared, is recorded as a success.
                if (status == 0) {
                    PayStatistics.saveOrderFailed(activity);
                } else {
                    PayStatistics.saveOrderSuccess(activity);
                }
                if (listener != null) {
                    listener.onPayResult(orderId, response.getStatus());
                }
            }
        });
    }

    /**
     * Unlike order requests, these parameters are sent unencoded and unsigned. onFinish calls the
     * listener without a null check, so the listener must be non-null.
     */
    public void requestPrize(String uid, String goodsType, String goodsId, int pageId, String cid, String appid, final MMCPayController.PayResultListener listener) {
        HttpRequest.Builder builder = new HttpRequest.Builder(PayConfig.getPrizeUrl());
        builder.setMethod(1);
        builder.addParam("appkey", PayConfig.getAppKey());
        builder.addParam("userid", uid);
        builder.addParam("productid", goodsType);
        builder.addParam("prizeruleid", goodsId);
        builder.addParam("apptype", "1");
        builder.addParam("page", pageId + "");
        builder.addParam("channel", cid);
        builder.addParam("appid", appid);
        HttpRequest request = builder.build();
        HttpClient.getInstance(context).enqueue(request,
                new HttpCallback<String>() {

                    private OrderResponse response;

                    @Override
                    public void onSuccess(String result) {
                        response = parseResponse(result);
                    }

                    @Override
                    public void onError(HttpError e) {
                        response = errorResponse();
                    }

                    @Override
                    public void onFinish() {
                        listener.onPayResult(response.getContent(), response.getStatus());
                    }
                });
    }

    /**
     * 发送GooglePay订单数据给服务端
     *
     * @param orderId    订单id
     * @param resultCode response code of google pay
     * @param data       原始订单数据（Json格式）
     * @param signature  订单数据签名
     */
    public void sendGooglePayOrder(final String orderId, final int resultCode, String data, String signature, String currency, SendResultListener resultListener) {
        // Collects the steps of this flow and is sent as one analytics event once the server
        // replies.
        final StringBuilder log = new StringBuilder();
        log.append("支付成功，开始发送Google订单到后台===>");
        try {
            JSONObject jsonObject = new JSONObject(data);
            // When GooglePayExtra.fromJson returns an object, developerPayload in data is replaced
            // by that object's order id alone; otherwise data is sent unchanged. A JSON error here
            // is only printed, and sending continues.
            String developerPayload = jsonObject.getString("developerPayload");
            GooglePayExtra extra = GooglePayExtra.fromJson(developerPayload);
            if (extra != null) {
                jsonObject.put("developerPayload", extra.getOrderId());
                data = jsonObject.toString();
            }
            String order = jsonObject.getString("developerPayload");
            log.append("===>订单号:" + order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msg = "GooglePay async send data to server:" + data;
        JSONObject object = new JSONObject();
        try {
            // Purchase data is PayCodec-encoded here and encoded again as part of the whole object
            // in buildOrderRequest. The currency goes under "promocode" only when it is non-empty.
            object.put("INAPP_PURCHASE_DATA", PayCodec.encode(data.getBytes()));
            object.put("INAPP_DATA_SIGNATURE", signature);
            object.put("RESPONSE_CODE", resultCode);
            if (!TextUtils.isEmpty(currency)) {
                object.put("promocode", currency);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String content = object.toString();
        String url = PayConfig.getGooglePayUrl();
        checkOrder(orderId, content, url, new ResultCallback<OrderResponse>() {
            @Override
            public void onResult(OrderResponse response) {
                // isSuccess accepts only status 1, which is stricter than requestOrderWithDialog,
                // where status 2 also carries an order id.
                if (response.isSuccess()) {
                    log.append("===>改变订单状态成功");
                    PayStatistics.saveGmPayFlow(context, log.toString());
                    if (resultListener != null) {
                        resultListener.onSendResult(true);
                    }
                    return;
                }
                log.append("===>改变订单状态失败");
                PayStatistics.saveGmPayFlow(context, log.toString());
                // Every non-success outcome, including transport errors mapped by errorResponse,
                // reports false and then queues the report for resending.
                if (resultListener != null) {
                    resultListener.onSendResult(false);
                }

                // These parameters copy what buildOrderRequest sent (appkey, encoded content and
                // the sign of that encoded content) plus order_id, so the queued task repeats the
                // same request.
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("appkey", PayConfig.getAppKey());
                String encrypt = PayCodec.encode(content.getBytes());
                String sign = PayConfig.sign(encrypt);
                param.put("content", encrypt);
                param.put("sign", sign);
                param.put("order_id", orderId);

                OrderTask task = new OrderTask(PayConfig.getGooglePayUrl(), "post", param);
                taskManager.addTask(task);
                // The service is started after each task is added.
                SaveOrderService.start(context);
            }
        });
    }

    /**
     * Status 1 means success. Status 0 is also produced locally for empty, unparsable or failed
     * replies.
     */
    public static class OrderResponse {

        private int status;
        private String content;

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public boolean isSuccess() {
            return status == 1;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "BaseData [status=" + status
                    + ", content=" + content + "]";
        }
    }

    public interface ResultCallback<T> {
        void onResult(T t);
    }

    public interface SendResultListener {
        void onSendResult(boolean success);
    }
}
