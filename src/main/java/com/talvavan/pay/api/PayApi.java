/*
 * Builds, signs and sends the payment client's HTTP calls through the MMCHttp request library, and
 * all of them share static settings. setHmacUsername and setHmacKey must run before any request is
 * built, because buildAuthHeaders throws without them; setSandbox picks sandbox or live hosts and
 * http or https. Request builders form the URL, sign its path together with the current date, then
 * add app headers and parameters. The fetch methods execute those requests and hand the body, or
 * null, to a callback unless the context is destroyed. placeOrder first secures an installation
 * id, cached per app version, then creates the order; pollOrder hands retries to
 * OrderPollCallback.
 */
package com.talvavan.pay.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.NetworkHelper;
import com.talvavan.pay.PayResultCallback;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.ResultModel;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import com.umeng.analytics.MobclickAgent;
import oms.mmc.codec.ByteEncoder;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.AppInfoUtils;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.util.Logger;
import oms.mmc.util.PreferenceUtils;
import oms.mmc.util.TrackingIdProvider;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayApi {
    /**
     * Cached store id, filled on the first getMarketId call and reused after that.
     */
    private static String marketId;
    /**
     * Username and secret for the HMAC Authorization header; both must be non-empty before any
     * request builder runs.
     */
    private static String hmacUsername;
    private static String hmacKey;
    /**
     * Selects the sandbox host names and plain http in buildUrlWithHost; live hosts use https.
     */
    private static boolean sandbox;

    public static void setHmacUsername(String hmacName) {
        hmacUsername = hmacName;
    }

    public static void setHmacKey(String hmacKey) {
        PayApi.hmacKey = hmacKey;
    }

    public static void setSandbox(boolean sandbox) {
        PayApi.sandbox = sandbox;
    }

    /**
     * Sends an analytics event carrying the request URL and the exception message, each behind a
     * Chinese label. Any exception while building or sending it is caught and dropped, so
     * reporting never interrupts the caller's error handling.
     */
    public static void reportRequestError(Context context, Request request, Response response) {
        try {
            MobclickAgent.onEvent(context, "V3_pay_error_msg", "接口：" + request.getUrl() + "，错误信息：" + response.getException().getMessage());
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取市场ID
     *
     * @param ctx 上下文
     */
    private static String getMarketId(final Context ctx) {
        // The assignment inside the condition stores the MARKET_ID string from ActivityUtils in
        // the cache field, so a non-empty value is both returned now and reused later.
        if (!TextUtils.isEmpty(marketId) ||
                !TextUtils.isEmpty(marketId = ActivityUtils.getMetaData(ctx, "MARKET_ID"))) {
            return marketId;
        }

        try {
            // As a fallback, MARKET_ID is read as an integer from the application meta-data, with
            // 2 when the key is absent. A missing bundle or a failed lookup is swallowed and
            // leaves the field as it was.
            ApplicationInfo appInfo = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

            marketId = String.valueOf(appInfo.metaData.getInt("MARKET_ID", 2));
        } catch (Exception ignored) {
        }

        // This guarantees a non-empty store id, so the X-Talvavan-App-Store header is always set.
        if (TextUtils.isEmpty(marketId)) marketId = "2";

        return marketId;
    }

    public static HttpHeaders buildAuthHeaders(String host, String method, String path) {
        HttpHeaders httpHeaders = new HttpHeaders();

        // Without both values every request builder fails here with IllegalArgumentException,
        // before any header is added.
        if (TextUtils.isEmpty(hmacUsername) || TextUtils.isEmpty(hmacKey)) {
            throw new IllegalArgumentException("请设置hmac的相关信息");
        }

        httpHeaders.put("Host", host);

        // One date string feeds both the Date header and the signed text, so the server can
        // rebuild the signature from the headers it receives. Reading the clock twice could cross
        // a second boundary and make the two disagree.
        String date = currentHttpDate();
        httpHeaders.put("Date", date);

        // buildAuthorization returns null when the HMAC step throws, and that value is put into
        // the header unchanged.
        String authorization = buildAuthorization(method, date, path);
        httpHeaders.put("Authorization", authorization);

        String host1 = "Header Host===>" + host;
        String date1 = "Header Date===>" + date;
        String authorization1 = "Header Authorization===>" + authorization;

        return httpHeaders;
    }

    /**
     * Adds the version name, store id and device id headers; every request in this class sends
     * them next to the auth headers.
     */
    public static HttpHeaders buildAppHeaders(Context ctx) {
        String store = getMarketId(ctx);
        HttpHeaders headers = new HttpHeaders();
        headers.put("X-Talvavan-App-Version", AppInfoUtils.getVersionName(ctx));
        headers.put("X-Talvavan-App-Store", store);
        headers.put("X-Talvavan-App-DeviceId", DeviceUtils.getDeviceId(ctx));
        return headers;
    }

    public static String buildApiUrl(String path) {
        return buildUrlWithHost(path, getApiHost());
    }

    public static String buildUrlWithHost(String path, String host) {
        // The setting "talvavan.pay.host" (scheme, host and port) replaces every pay host.
        String setting = System.getProperty("talvavan.pay.host");
        // The override replaces only scheme, host and port in the URL; the Host header and the
        // signature are still built from the sandbox or live host name.
        if (setting != null) {
            return setting + path;
        }
        String scheme = sandbox ? "http://" : "https://";
        return scheme + host + path;
    }

    public static <T> PostRequest<T> createOrderRequest(Context context, String tag, PayParams payParams) {
        PostRequest<T> postRequest = MMCHttp.post(buildApiUrl("/order_app/orders"));

        postRequest.tag(tag);
        // The signed path must equal the URL path above. Query and body parameters are not part of
        // the signed text, so only the method and the path have to match.
        String path = "/order_app/orders";
        HttpHeaders headers = buildAuthHeaders(getApiHost(), postRequest.getMethod().toString(), path);
        postRequest.headers(headers);
        postRequest.headers(buildAppHeaders(context));

        // placeOrder fills the installation id before it calls submitOrder, which builds this
        // request.
        postRequest.params("installation_id", payParams.getInstallationId(), new boolean[0]);
        Type productsType = new TypeToken<List<PayParams.Products>>() {
        }.getType();
        // The product string is JSON for a list of products. Each product is re-sent as an object
        // holding its id and, when present, the toString() text of its parameters. The whole array
        // then goes out as one JSON string parameter.
        List<PayParams.Products> products = (List<PayParams.Products>) JsonUtils.fromJsonToType(payParams.getProductString(), productsType);
        JsonArray jsonArray = new JsonArray();
        for (PayParams.Products product : products) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", product.getId());
            if (product.getParameters() != null) {
                jsonObject.addProperty("parameters", product.getParameters().toString());
            }
            jsonArray.add(jsonObject);
        }
        postRequest.params("products", jsonArray.toString(), new boolean[0]);
        // An existing record is referenced by record_id; otherwise the entity name and its
        // attributes, serialized to JSON, describe it.
        if (!TextUtils.isEmpty(payParams.getRecordId())) {
            postRequest.params("record_id", payParams.getRecordId(), new boolean[0]);
        } else {
            postRequest.params("entity_name", payParams.getEntityName(), new boolean[0]);
            postRequest.params("entity_attributes", JsonUtils.toJson(payParams.getEntityAttributes()), new boolean[0]);
        }

        postRequest.params("module", payParams.getModule(), new boolean[0]);
        // A user id is sent as user_id. Only when it is empty is the tracking visitor id used, and
        // only if that id is non-empty.
        if (!TextUtils.isEmpty(payParams.getUserId())) {
            postRequest.params("user_id", payParams.getUserId(), new boolean[0]);
        }
        if (TextUtils.isEmpty(payParams.getUserId())) {
            if (!TextUtils.isEmpty(TrackingIdProvider.getInstance().getVisitorId(context))) {
                postRequest.params("visitor_id", TrackingIdProvider.getInstance().getVisitorId(context), new boolean[0]);
            }
        }
        // The tracking product and attribution ids are attached whenever the provider has them,
        // whether or not there is a user.
        if (!TextUtils.isEmpty(TrackingIdProvider.getInstance().getProductId(context))) {
            postRequest.params("product_id", TrackingIdProvider.getInstance().getProductId(context), new boolean[0]);
        }
        if (!TextUtils.isEmpty(TrackingIdProvider.getInstance().getAttributionId(context))) {
            postRequest.params("attribution_id", TrackingIdProvider.getInstance().getAttributionId(context), new boolean[0]);
        }
        if (!TextUtils.isEmpty(payParams.getSubject())) {
            postRequest.params("subject", payParams.getSubject(), new boolean[0]);
        }
        if (!TextUtils.isEmpty(payParams.getDescription())) {
            postRequest.params("description", payParams.getDescription(), new boolean[0]);
        }
        if (payParams.getCustomAmount() != null) {
            // An amount of exactly 0.01 is sent only while Logger.isDebug is on, and any other
            // amount is always sent. For example, 0.01 with debug off omits custom_amount, while
            // 9.9 is sent either way.
            if (payParams.getCustomAmount().floatValue() == 0.01f && Logger.isDebug) {
                postRequest.params("custom_amount", payParams.getCustomAmount().floatValue(), new boolean[0]);
            } else if (payParams.getCustomAmount().floatValue() != 0.01f) {
                postRequest.params("custom_amount", payParams.getCustomAmount().floatValue(), new boolean[0]);
            }
        }
        if (!TextUtils.isEmpty(payParams.getCouponId())) {
            postRequest.params("coupon_id", payParams.getCouponId(), new boolean[0]);
        }
        if (!TextUtils.isEmpty(payParams.getExtendInfo())) {
            postRequest.params("extend_info", payParams.getExtendInfo(), new boolean[0]);
        }
        // channel is added unconditionally; location is added only when it is set.
        postRequest.params("channel", payParams.getChannel(), new boolean[0]);
        if (!TextUtils.isEmpty(payParams.getLocation())) {
            postRequest.params("location", payParams.getLocation(), new boolean[0]);
        }
        // These two are sent only as a pair: if either is empty, neither is added.
        if (!TextUtils.isEmpty(payParams.getPriceProductId()) && !TextUtils.isEmpty(payParams.getPriceType())) {
            postRequest.params("price_product_id", payParams.getPriceProductId(), new boolean[0]);
            postRequest.params("price_type", payParams.getPriceType(), new boolean[0]);
        }
        return postRequest;
    }

    /**
     * This host name is used both in the URL and in the signed Host header.
     */
    public static String getApiHost() {
        return sandbox ? "sandbox-api.pay.example" : "api.pay.example";
    }

    /**
     * The request-line version in the signed text is fixed to HTTP/1.1.
     */
    public static String buildAuthorization(String method, String date, String path) {
        String version = "HTTP/1.1";
        return computeHmacAuthorization(hmacUsername, method, path, version, hmacKey, date);
    }

    public static String computeHmacAuthorization(
            String username,
            String method,
            String path,
            String version,
            String encryptKey,
            String date) {
        // The string to sign is the date line, a newline, then the request line. For a GET of
        // /order_app/coupons sent with date D it reads "date: D", a newline, then "GET
        // /order_app/coupons HTTP/1.1".
        String encryptHeader = String.format("date: %1$s\n%2$s %3$s %4$s",
                date,
                method,
                path,
                version);
        String s = "EncryptHeader===>" + encryptHeader;
        try {
            byte[] bytes = hmacSha1(encryptHeader, encryptKey);
            // headers="date request-line" names the signed parts in the order they appear in the
            // signed text, so the verifier can rebuild the same string. The raw digest bytes are
            // passed through ByteEncoder.
            String signature = String.format("hmac username=\"%1$s\",algorithm=\"%2$s\",headers=\"%3$s\",signature=\"%4$s\"",
                    username,
                    "hmac-sha1",
                    "date request-line",
                    ByteEncoder.encode(bytes));
            return signature;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] hmacSha1(String value, String key) throws java.io.UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        String type = "HmacSHA1";
        // Key and message are both encoded as UTF-8 bytes, and HmacSHA1 yields a 20-byte digest.
        SecretKeySpec keyValue = new SecretKeySpec(key.getBytes("UTF-8"), type);
        Mac mac = Mac.getInstance(type);

        mac.init(keyValue);
        return mac.doFinal(value.getBytes("UTF-8"));
    }

    public static String currentHttpDate() {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. Locale.US keeps English day and month names whatever the device language,
        // and the GMT zone matches the literal GMT suffix.
        java.text.DateFormat df = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df.format(new Date());
    }

    public static <T> GetRequest<T> adjustPriceRequest(Context context, String tag, String orderId, String couponCode) {
        GetRequest<T> getRequest = MMCHttp.get(buildUrlWithHost("/api/v1/orders/adjustprice", getZxcsHost()));
        getRequest.tag(tag);
        String path = "/api/v1/orders/adjustprice";
        // Price adjustment runs on its own host, and the Host header is taken from that same host
        // rather than the main API host.
        HttpHeaders headers = buildAuthHeaders(getZxcsHost(), getRequest.getMethod().toString(), path);
        getRequest.headers(headers);
        getRequest.headers(buildAppHeaders(context));
        getRequest.params("order_id", orderId, new boolean[0]);
        getRequest.params("coupon_code", couponCode, new boolean[0]);
        return getRequest;
    }

    public static String getZxcsHost() {
        return sandbox ? "sandbox-adjust.pay.example" : "adjust.pay.example";
    }

    public static <T> GetRequest<T> chargeRequest(Context context, String tag, String orderId, String channelId, String module) {
        GetRequest<T> getRequest = MMCHttp.get(buildUrlWithHost("/api/v1/charge", getMoneyHost()));
        getRequest.tag(tag);
        String path = "/api/v1/charge";
        HttpHeaders headers = buildAuthHeaders(getMoneyHost(), getRequest.getMethod().toString(), path);
        getRequest.headers(headers);
        getRequest.headers(buildAppHeaders(context));
        getRequest.params("order_id", orderId, new boolean[0]);
        getRequest.params("channel_id", channelId, new boolean[0]);
        // app_id is fixed here, whereas couponsRequest takes it from the caller.
        getRequest.params("app_id", "30", new boolean[0]);
        getRequest.params("module", module, new boolean[0]);
        return getRequest;
    }

    public static String getMoneyHost() {
        return sandbox ? "sandbox-money.pay.example" : "money.pay.example";
    }

    public static <T> GetRequest<T> couponsRequest(
            Context context,
            String tag,
            String userId,
            String appId,
            String prizerule,
            String extend1,
            String extend2,
            String adhibition_id) {

        GetRequest<T> getRequest = MMCHttp.get(buildApiUrl("/order_app/coupons"));

        getRequest.tag(tag);
        String path = "/order_app/coupons";
        HttpHeaders headers = buildAuthHeaders(getApiHost(), getRequest.getMethod().toString(), path);
        getRequest.headers(headers);
        getRequest.headers(buildAppHeaders(context));
        getRequest.params("user_id", userId, new boolean[0]);
        getRequest.params("app_id", appId, new boolean[0]);
        // The optional filters are added only when non-empty; user_id and app_id are always sent.
        if (!TextUtils.isEmpty(prizerule)) {
            getRequest.params("prizerule", prizerule, new boolean[0]);
        }
        if (!TextUtils.isEmpty(extend1)) {
            getRequest.params("extend1", extend1, new boolean[0]);
        }
        if (!TextUtils.isEmpty(extend2)) {
            getRequest.params("extend2", extend2, new boolean[0]);
        }
        if (!TextUtils.isEmpty(adhibition_id)) {
            getRequest.params("adhibition_id", adhibition_id, new boolean[0]);
        }
        // Asks for coupons ordered by expired_at ascending, so the coupons that expire soonest
        // come first.
        getRequest.params("order_by", "expired_at", new boolean[0]);
        getRequest.params("sort", "asc", new boolean[0]);
        return getRequest;
    }

    public static <T> GetRequest<T> introducerImageRequest(Context context, String tag) {
        GetRequest<T> getRequest = MMCHttp.get(buildApiUrl("/order_app/apppages"));
        getRequest.tag(tag);

        String path = "/order_app/apppages";
        HttpHeaders headers = buildAuthHeaders(getApiHost(), getRequest.getMethod().toString(), path);
        getRequest.headers(headers);
        getRequest.headers(buildAppHeaders(context));

        getRequest.params("type", "service_link", new boolean[0]);

        // The response is cached under a fixed key. IF_NONE_CACHE_REQUEST serves the cached copy
        // when one exists and goes to the network only otherwise. The cache time is in
        // milliseconds, and DailyCachePolicy is installed as this request's policy object.
        getRequest.cacheKey("talvavan_pay_introducer_img");
        getRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        getRequest.cacheTime(1000);
        getRequest.cachePolicy(new DailyCachePolicy<T>(getRequest));

        return getRequest;
    }

    public static <T> PostRequest<T> installationRequest(Context context, String tag) {
        PostRequest<T> postRequest = MMCHttp.post(buildApiUrl("/order_app/installations"));
        postRequest.tag(tag);
        String path = "/order_app/installations";
        HttpHeaders headers = buildAuthHeaders(getApiHost(), postRequest.getMethod().toString(), path);
        postRequest.headers(headers);
        postRequest.headers(buildAppHeaders(context));
        // Describes the device and OS; registerInstallation stores the id from the reply. Region
        // and language come from the current resource configuration, and timezone comes from the
        // JVM default.
        postRequest.params("system", "Android", new boolean[0]);
        postRequest.params("system_version", Build.VERSION.RELEASE, new boolean[0]);
        postRequest.params("device_brand", Build.BRAND, new boolean[0]);
        postRequest.params("device_model", Build.MODEL, new boolean[0]);
        postRequest.params("device_sn", DeviceUtils2.getDeviceSn(context), new boolean[0]);
        postRequest.params("device_name", Build.MANUFACTURER, new boolean[0]);
        Locale locale = context.getResources().getConfiguration().locale;
        postRequest.params("region", locale.getCountry(), new boolean[0]);
        postRequest.params("language", locale.getLanguage(), new boolean[0]);
        postRequest.params("timezone", TimeZone.getDefault().getID(), new boolean[0]);
        return postRequest;
    }

    public static <T> GetRequest<T> orderRequest(Context context, String tag, String orderId, String userId) {
        // The order id is part of the path, so it is also covered by the signature.
        String path = "/order_app/orders/" + orderId;
        GetRequest<T> getRequest = MMCHttp.get(buildApiUrl(path));
        getRequest.tag(tag);
        HttpHeaders headers = buildAuthHeaders(getApiHost(), getRequest.getMethod().toString(), path);
        getRequest.headers(headers);
        getRequest.headers(buildAppHeaders(context));
        // user_id is sent even when empty, and only in that case is the visitor id added.
        // pollOrder relies on this by passing an empty user id.
        getRequest.params("user_id", userId, new boolean[0]);
        if (TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(TrackingIdProvider.getInstance().getVisitorId(context))) {
                getRequest.params("visitor_id", TrackingIdProvider.getInstance().getVisitorId(context), new boolean[0]);
            }
        }
        if (!TextUtils.isEmpty(TrackingIdProvider.getInstance().getProductId(context))) {
            getRequest.params("product_id", TrackingIdProvider.getInstance().getProductId(context), new boolean[0]);
        }
        if (!TextUtils.isEmpty(TrackingIdProvider.getInstance().getAttributionId(context))) {
            getRequest.params("attribution_id", TrackingIdProvider.getInstance().getAttributionId(context), new boolean[0]);
        }
        return getRequest;
    }

    public static <T> GetRequest<T> orderListRequest(
            Context context,
            String tag,
            String deviceSn,
            String userId,
            String module,
            String[] statuses,
            String[] productIds,
            int page,
            int perPage) {

        GetRequest<T> getRequest = MMCHttp.get(buildApiUrl("/order_app/orders"));
        getRequest.tag(tag);
        String path = "/order_app/orders";
        HttpHeaders headers = buildAuthHeaders(getApiHost(), getRequest.getMethod().toString(), path);
        getRequest.headers(headers);
        getRequest.headers(buildAppHeaders(context));
        if (!TextUtils.isEmpty(deviceSn)) {
            getRequest.params("device_sn", deviceSn, new boolean[0]);
        }
        if (!TextUtils.isEmpty(userId)) {
            getRequest.params("user_id", userId, new boolean[0]);
        }
        if (!TextUtils.isEmpty(module)) {
            getRequest.params("module", module, new boolean[0]);
        }
        // comma-separated lists
        if (statuses != null) {
            StringBuilder builder = new StringBuilder();
            for (String status : statuses) {
                builder.append(status);
                builder.append(",");
            }
            // Each value is followed by a comma, and the trailing comma is then removed, so
            // {"a","b"} gives a,b. An empty array leaves the builder empty, nothing is deleted,
            // and an empty status is still sent.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            getRequest.params("status", builder.toString(), new boolean[0]);
        }
        // Product ids are joined the same way and sent as one product_id value; a null array omits
        // the parameter.
        if (productIds != null) {
            StringBuilder builder = new StringBuilder();
            for (String productId : productIds) {
                builder.append(productId);
                builder.append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            getRequest.params("product_id", builder.toString(), new boolean[0]);
        }
        // Paging values are sent as given, with no bounds check here.
        getRequest.params("page", page, new boolean[0]);
        getRequest.params("per_page", perPage, new boolean[0]);
        return getRequest;
    }

    public static <T> GetRequest<T> channelsRequest(Context context, String tag, String appId) {
        // The app id is embedded in the path, so it is signed as well.
        String path = "/order_app/apps/" + appId + "/channels";
        GetRequest<T> getRequest = MMCHttp.get(buildApiUrl(path));
        getRequest.tag(tag);
        HttpHeaders httpHeaders = buildAuthHeaders(getApiHost(), getRequest.getMethod().toString(), path);
        getRequest.headers(httpHeaders);
        getRequest.headers(buildAppHeaders(context));
        return getRequest;
    }

    public static <T> GetRequest<T> productPointsRequest(Context context, String tag, String productId, String priceProductId, String priceType) {
        String path = "/order_app/products/" + productId;
        GetRequest<T> getRequest = MMCHttp.get(buildApiUrl(path));
        // Query parameters can be added before the headers because the signature covers only the
        // method, the path and the date.
        if (!TextUtils.isEmpty(priceProductId) && !TextUtils.isEmpty(priceType)) {
            getRequest.params("price_product_id", priceProductId, new boolean[0]);
            getRequest.params("price_type", priceType, new boolean[0]);
        }
        getRequest.tag(tag);
        HttpHeaders headers = buildAuthHeaders(getApiHost(), getRequest.getMethod().toString(), path);
        getRequest.headers(headers);
        getRequest.headers(buildAppHeaders(context));
        return getRequest;
    }

    public static void fetchCoupons(
            final Context context,
            String tag,
            String userId,
            String appId,
            String prizeRule,
            String extend1,
            String extend2,
            final PayResultCallback<List<CouponModel>> callback) {

        // couponsRequest drops an empty adhibition id, so this is the list call without that
        // filter.
        fetchCouponList(context, tag, userId, appId, prizeRule, extend1, extend2, "", callback);
    }

    public static void fetchCouponList(final Context context, String tag, String userId, String appId, String prizeRule, String extend1, String extend2, String adhibitionId, final PayResultCallback<List<CouponModel>> callback) {
        // The TypeToken keeps the generic List<CouponModel> type, which erasure would otherwise
        // lose, and hands it to JsonCallback for parsing.
        Type couponType = new TypeToken<List<CouponModel>>() {
        }.getType();
        GetRequest getRequest = couponsRequest(context, tag, userId, appId, prizeRule, extend1, extend2, adhibitionId);
        getRequest.execute(new JsonCallback<List<CouponModel>>(couponType) {
            @Override
            public void onError(Response<List<CouponModel>> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                if (callback != null) {
                    // A failure reaches the caller as a null list and is not reported to
                    // analytics.
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(Response<List<CouponModel>> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                if (callback != null) {
                    callback.onResult(response.body());
                }
            }
        });
    }

    public static void fetchAdjustedPrice(
            final Context context,
            String tag,
            String orderId,
            String couponCode,
            PayResultCallback<String> callback) {

        GetRequest request = adjustPriceRequest(context, tag, orderId, couponCode);
        request.execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                // The callback is invoked without a null check in both branches, so it must be
                // non-null.
                callback.onResult(null);
                // The failure is reported after the callback has already run.
                PayApi.reportRequestError(context, request, response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                callback.onResult(response.body());
            }

        });
    }

    public static void fetchCharge(final Context context, String tag, String orderId, String channelId, String module, PayResultCallback<String> callback) {
        GetRequest postRequest = chargeRequest(context, tag, orderId, channelId, module);
        postRequest.execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                // As in fetchAdjustedPrice, the callback must be non-null here.
                callback.onResult(null);
                PayApi.reportRequestError(context, postRequest, response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                // The raw response text is passed on without parsing.
                callback.onResult(response.body());
            }

        });
    }

    public static void fetchIntroducerImage(final Context context, String tag, final PayResultCallback<String> callback) {
        PayApi.<String>introducerImageRequest(context, tag).execute(
                new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        if (NetworkHelper.isContextDestroyed(context)) return;
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Network and cached replies share one parser, so a cached copy yields the
                        // same result; the destroyed-context check happens inside handleBody.
                        handleBody(response.body());
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        handleBody(response.body());
                    }

                    private void handleBody(String body) {
                        if (NetworkHelper.isContextDestroyed(context)) return;
                        String introducerImg = null;
                        try {
                            // Only the image of the first entry in list is used. A missing key, a
                            // non-JSON body or an empty list leaves the result null instead of
                            // failing.
                            JSONArray list = new JSONObject(body).getJSONArray("list");
                            if (list != null && list.length() > 0) {
                                introducerImg = list.getJSONObject(0).getString("image");
                            }
                        } catch (Exception ignored) {
                        }

                        if (callback != null) {
                            callback.onResult(introducerImg);
                        }
                    }
                });
    }

    public static void registerInstallation(final Context context, String tag, final PayResultCallback<String> callback) {
        PayApi.<String>installationRequest(context, tag)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Response<String> response) {
                        if (NetworkHelper.isContextDestroyed(context)) return;
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        if (NetworkHelper.isContextDestroyed(context)) return;
                        try {
                            String id = new JSONObject(response.body()).getString("id");
                            // The id is stored along with the current version name, so placeOrder
                            // reuses it only while the app version stays the same.
                            PreferenceUtils.put(context, "talvavan_pay_installed_id", id);
                            PreferenceUtils.put(context, "talvavan_pay_version_id", AppInfoUtils.getVersionName(context));
                            if (callback != null) {
                                callback.onResult(id);
                            }
                            // Returning here skips the null result below, which is reached only
                            // when parsing or storing throws.
                            return;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                });
    }

    public static void fetchOrder(
            final Context context,
            String tag,
            String orderId,
            String userId,
            final PayResultCallback<PayOrderModel> callback) {

        GetRequest<PayOrderModel> getRequest = orderRequest(context, tag, orderId, userId);
        getRequest.execute(new JsonCallback<PayOrderModel>() {
            @Override
            public void onError(Response<PayOrderModel> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                if (callback != null) {
                    // On error the response body is still forwarded, whereas submitOrder passes
                    // null.
                    callback.onResult(response.body());
                }
                PayApi.reportRequestError(context, getRequest, response);
            }

            @Override
            public void onSuccess(Response<PayOrderModel> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                if (callback != null) {
                    callback.onResult(response.body());
                }
            }
        });
    }

    public static void fetchPayChannels(
            final Context context,
            String tag,
            String appId,
            final PayResultCallback<ResultModel<PayChannelModel>> callback) {

        GetRequest<ResultModel<PayChannelModel>> getRequest = channelsRequest(context, tag, appId);
        getRequest.execute(new JsonCallback<ResultModel<PayChannelModel>>() {

            @Override
            public void onError(Response<ResultModel<PayChannelModel>> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                if (callback != null) {
                    callback.onResult(response.body());
                }
                // The error is reported after the callback receives whatever body the response
                // holds.
                PayApi.reportRequestError(context, getRequest, response);
            }

            @Override
            public void onSuccess(Response<ResultModel<PayChannelModel>> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                if (callback != null) {
                    callback.onResult(response.body());
                }
            }

        });
    }

    public static void fetchPayPoints(
            final Context context,
            String tag,
            PayParams payParams,
            final PayResultCallback<PayPointModel> callback) {

        Type productType = new TypeToken<List<PayParams.Products>>() {
        }.getType();
        List<PayParams.Products> products = (List<PayParams.Products>) JsonUtils.fromJsonToType(payParams.getProductString(), productType);
        // Product ids are joined with hyphens into one path segment. For example, ids a and b give
        // /order_app/products/a-b, which is also the signed path.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < products.size(); i++) {
            PayParams.Products product = products.get(i);
            if (i != 0) {
                builder.append("-");
            }
            builder.append(product.getId());
        }
        GetRequest<PayPointModel> getRequest = productPointsRequest(context, tag, builder.toString(), payParams.getPriceProductId(), payParams.getPriceType());
        getRequest.execute(new JsonCallback<PayPointModel>() {

            @Override
            public void onError(Response<PayPointModel> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                if (callback != null) {
                    callback.onResult(response.body());
                }
                PayApi.reportRequestError(context, getRequest, response);
            }

            @Override
            public void onSuccess(Response<PayPointModel> response) {
                if (NetworkHelper.isContextDestroyed(context)) return;
                if (callback != null) {
                    callback.onResult(response.body());
                }
            }

        });
    }

    public static void postIapCharge(Context context, String type, String channelId, String orderId, StringCallback callback) {

        // Unlike the request builders, this call sets no tag, and the caller's StringCallback runs
        // directly with no destroyed-context check.
        PostRequest<String> postRequest = MMCHttp.post(buildUrlWithHost("/order_app/iap/charge", getApiHost()));
        String path = "/order_app/iap/charge";
        HttpHeaders httpHeaders = buildAuthHeaders(getApiHost(), postRequest.getMethod().toString(), path);
        postRequest.headers(httpHeaders);
        postRequest.headers(buildAppHeaders(context));
        postRequest.params("type", type, new boolean[0]);
        postRequest.params("order_id", orderId, new boolean[0]);
        postRequest.params("channel_id", channelId, new boolean[0]);
        postRequest.execute(callback);
    }

    public static void postGoogleIap(Context context, String certificate, String channelId, String iap, String orderId, String paymentId, String outTradeSn, StringCallback callback) {

        PostRequest<String> postRequest = MMCHttp.post(buildUrlWithHost("/order_oversea/iap/google", getApiHost()));
        String path = "/order_oversea/iap/google";
        HttpHeaders httpHeaders = buildAuthHeaders(getApiHost(), postRequest.getMethod().toString(), path);
        postRequest.headers(httpHeaders);
        postRequest.headers(buildAppHeaders(context));
        // type is fixed to normal here; postGoogleSubscribe sends no type at all.
        postRequest.params("type", "normal", new boolean[0]);
        postRequest.params("certificate", certificate, new boolean[0]);
        postRequest.params("channel_id", channelId, new boolean[0]);
        postRequest.params("iap", iap, new boolean[0]);
        postRequest.params("order_id", orderId, new boolean[0]);
        postRequest.params("payment_id", paymentId, new boolean[0]);
        postRequest.params("out_trade_sn", outTradeSn, new boolean[0]);
        postRequest.params("package_name", AppInfoUtils.getPackageInfo(context).packageName, new boolean[0]); // 包名
        postRequest.execute(callback);
    }

    public static void postGoogleSubscribe(Context context, String purchaseToken, String channelId, String subscriptionId, String orderId, String paymentId, String outTradeSn, StringCallback callback) {

        PostRequest<String> postRequest = MMCHttp.post(buildUrlWithHost("/order_oversea/iap/google/subscribe", getApiHost()));
        String path = "/order_oversea/iap/google/subscribe";
        HttpHeaders httpHeaders = buildAuthHeaders(getApiHost(), postRequest.getMethod().toString(), path);
        postRequest.headers(httpHeaders);
        postRequest.headers(buildAppHeaders(context));
        // The subscription call sends a purchase token and a subscription id where postGoogleIap
        // sends a certificate and an iap value.
        postRequest.params("purchase_token", purchaseToken, new boolean[0]);
        postRequest.params("channel_id", channelId, new boolean[0]);
        postRequest.params("subscription_id", subscriptionId, new boolean[0]);
        postRequest.params("order_id", orderId, new boolean[0]);
        postRequest.params("payment_id", paymentId, new boolean[0]);
        postRequest.params("out_trade_sn", outTradeSn, new boolean[0]);
        postRequest.params("package_name", AppInfoUtils.getPackageInfo(context).packageName, new boolean[0]); // 包名
        postRequest.execute(callback);
    }

    public static void pollOrder(
            final Context context,
            String tag,
            final Handler handler,
            final String orderId,
            final int attempt,
            final PayResultCallback<PayOrderModel> callback) {

        // The empty user id makes orderRequest send the visitor id instead. Each poll builds a
        // fresh signed request, so every retry carries a new Date and signature.
        GetRequest<PayOrderModel> getRequest = orderRequest(context, tag, orderId, "");
        // OrderPollCallback keeps the request for error reporting and uses the attempt count to
        // decide whether to retry.
        getRequest.execute(new OrderPollCallback(context, attempt, callback, handler, tag, orderId, getRequest));
    }

    private static void submitOrder(
            final Context context,
            String tag,
            PayParams payParams,
            final PayResultCallback<PayOrderModel> callback) {

        // Expects payParams to already hold an installation id, which placeOrder ensures before
        // calling.
        PostRequest<PayOrderModel> postRequest = createOrderRequest(context, tag, payParams);
        postRequest.execute(
                new JsonCallback<PayOrderModel>() {

                    @Override
                    public void onError(Response<PayOrderModel> response) {
                        if (NetworkHelper.isContextDestroyed(context)) return;
                        if (callback != null) {
                            // An error becomes a null order, and the failure is reported
                            // afterwards.
                            callback.onResult(null);
                        }
                        PayApi.reportRequestError(context, postRequest, response);
                    }

                    @Override
                    public void onSuccess(Response<PayOrderModel> response) {
                        if (NetworkHelper.isContextDestroyed(context)) return;
                        if (callback != null) {
                            callback.onResult(response.body());
                        }
                    }

                });
    }

    public static void placeOrder(
            final Context context,
            String tag,
            final PayParams payParams,
            final PayResultCallback<PayOrderModel> callback) {

        // A caller-supplied installation id is used as is; otherwise the stored one is tried.
        if (TextUtils.isEmpty(payParams.getInstallationId())) {

            String ver_code = (String) PreferenceUtils.get(context, "talvavan_pay_version_id", "");
            String version = AppInfoUtils.getVersionName(context);
            String installationId;
            // The stored id counts only if it was saved under the current version name. If it was
            // saved under 1.2 while running 1.3, the result is null and a new installation is
            // registered.
            if (ver_code.equals(version)) {
                installationId = (String) PreferenceUtils.get(context, "talvavan_pay_installed_id", "");
            } else {
                installationId = null;
            }

            if (!TextUtils.isEmpty(installationId)) {
                payParams.setInstallationId(installationId);
                submitOrder(context, tag, payParams, callback);
            } else {
                registerInstallation(context, tag, new PayResultCallback<String>() {

                    @Override
                    public void onResult(String installationId) {
                        // A failed registration ends the flow with a null order. The callback is
                        // called here without a null check, so it must be non-null on this path.
                        if (TextUtils.isEmpty(installationId)) {
                            callback.onResult(null);
                            return;
                        }
                        // The new id is written into payParams, so the caller's object keeps it
                        // after this call.
                        payParams.setInstallationId(installationId);
                        PayApi.submitOrder(context, tag, payParams, callback);
                    }

                });
            }
        } else {
            submitOrder(context, tag, payParams, callback);
        }
    }

    public static boolean isSandbox() {
        return sandbox;
    }
}
