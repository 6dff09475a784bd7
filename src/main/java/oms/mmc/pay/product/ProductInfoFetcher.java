/*
 * Fetches a product's name, content and prices from the pay server before payment. fetchProducts
 * turns PayIntentParams into a ProductRequest, serialises it to JSON, wraps it with
 * PayOrderManager.buildOrderRequest and sends it asynchronously through HttpClient. The HTTP
 * success and error hooks only store a PayOrderManager.OrderResponse. onFinish then parses that
 * response's content into a ProductInfo and reports a single outcome to the ProductCallback.
 * Network, server and parse failures all reach the caller as the same generic error message.
 */
package oms.mmc.pay.product;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.base.http.HttpCallback;
import com.velviria.base.http.HttpClient;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.error.HttpError;

import java.util.Locale;

import oms.mmc.pay.PayIntentParams;
import oms.mmc.pay.PayOrderManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取商品信息请求
 */
public class ProductInfoFetcher {
    /**
     * 从服务器获取商品信息
     *
     * @param context  context
     * @param baseUrl  基础 url
     * @param params   PayIntentParams
     * @param callback ProductCallback
     */
    public static void fetchProducts(Context context, String baseUrl, PayIntentParams params, final ProductCallback callback) {
        // The application context is kept instead of the caller's, since the request completes
        // after this method returns.
        context = context.getApplicationContext();

        // 构建请求 json
        final HttpRequest request = PayOrderManager.buildOrderRequest(
                ProductRequest.buildJson(context, ProductRequest.fromParams(params)),
                baseUrl,
                7000,
                0);
        HttpClient.getInstance(context).enqueue(request, new HttpCallback<String>() {
            // Set by onError or onSuccess and read in onFinish, so onFinish depends on one of them
            // having run first.
            private PayOrderManager.OrderResponse response;

            @Override
            public void onError(HttpError errorBean) {
                response = PayOrderManager.errorResponse();
            }

            @Override
            public void onSuccess(String responseString) {
                // 解析数据
                response = PayOrderManager.parseResponse(responseString);
            }

            @Override
            public void onFinish() {
                // With no callback, the response is dropped without being parsed.
                if (callback == null) return;
                // Success needs both a successful server response and a parsable body. A
                // successful response whose content lacks a required field falls through to the
                // error below.
                if (response.isSuccess()) {
                    final ProductInfo info = ProductInfo.parse(response.getContent());
                    if (info != null) {
                        callback.onProducts(info);
                        return;
                    }
                }
                // The same text is sent for every failure path, so callers cannot tell a network
                // error from a parse error.
                callback.onError("网络错误，请重试");
            }
        });
    }

    /**
     * 商品信息
     */
    public static class ProductInfo {

        // 服务器 id
        public String serverId;

        // ================================= 商品信息
        // 商品名称
        public String productName;

        // 商品内容
        public String productContent;

        // 商品数量
        public String productNum;

        // 商品原价
        public String priceOriginal;

        // 商品折扣价
        public String priceDiscount;

        /**
         * product_name, product_content and price_original are required: if any of them is
         * missing, getString throws and null is returned. The other fields use optString, so an
         * absent key yields an empty string rather than null. Malformed JSON also gives null.
         */
        public static ProductInfo parse(String responseString) {
            try {
                final JSONObject dataObject = new JSONObject(responseString);

                ProductInfo pr = new ProductInfo();
                pr.productName = dataObject.getString("product_name");
                pr.productContent = dataObject.getString("product_content");
                pr.productNum = dataObject.optString("product_num");
                pr.priceOriginal = dataObject.getString("price_original");
                pr.priceDiscount = dataObject.optString("price_discount");
                dataObject.optString("discount_content");
                pr.serverId = dataObject.optString("server_id");
                return pr;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * fetchProducts calls one of these methods per completed request.
     */
    public interface ProductCallback {
        void onProducts(ProductInfo info);

        // 服务端拉取错误
        void onError(String errorInfo);
    }

    /**
     * Each field maps to the JSON key noted beside it. fromParams sets either orderId with
     * payPoint or serverIds, not both.
     */
    public static class ProductRequest {
        public String appId; // app_id
        public String[] serverIds; // server_ids
        public String prizeId; // prize_id
        public String orderId; // order_id
        public String payPoint; // pay_point


        /**
         * With an order id, the request is keyed by order_id and a one-element pay_point array.
         * Otherwise it is keyed by the server_ids array, which must then be non-null, or the
         * caught exception makes the method return null. language joins the locale's language and
         * country with a hyphen: Chinese in China gives "zh-CN", and an empty country gives "zh-".
         */
        public static String buildJson(Context context, ProductRequest request) {
            final JSONObject json = new JSONObject();
            try {
                json.put("app_id", request.appId);

                if (!TextUtils.isEmpty(request.orderId)) {
                    json.put("order_id", request.orderId);
                    JSONArray ids = new JSONArray();
                    ids.put(request.payPoint);
                    json.put("pay_point", ids);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < request.serverIds.length; i++) {
                        jsonArray.put(request.serverIds[i]);
                    }
                    json.put("server_ids", jsonArray);
                }

                if (!TextUtils.isEmpty(request.prizeId)) {
                    json.put("prize_id", request.prizeId);
                }
                json.put("terminal_type", "1");
                final Locale aDefault = context.getResources().getConfiguration().locale;
                json.put("language", aDefault.getLanguage() + "-" + aDefault.getCountry());
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * A non-empty orderId takes precedence: serverId is then ignored and serverIds stays null,
         * matching the branch buildJson takes. An empty prizeId is left null, so buildJson omits
         * prize_id.
         */
        public static ProductRequest fromParams(PayIntentParams params) {
            ProductRequest request = new ProductRequest();
            request.appId = params.appId;
            if (!TextUtils.isEmpty(params.orderId)) {
                request.orderId = params.orderId;
                request.payPoint = params.payPoint;
            } else {
                request.serverIds = new String[]{params.serverId};
            }

            if (!TextUtils.isEmpty(params.prizeId)) {
                request.prizeId = params.prizeId;
            }

            return request;
        }
    }
}
