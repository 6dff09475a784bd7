/*
 * Stand-in for the talvavan pay servers (api, adjust and money hosts), which can't be reached from
 * here: a small HTTP server on 127.0.0.1 that checks each request's HMAC-SHA1 signature and
 * answers the endpoints from their requests and what was added to it (price points, channels,
 * coupons). It registers installations, creates orders priced from their products and coupon,
 * reprices an order with a coupon, and charges them on a channel, but no order it creates is ever
 * paid: it is a billing service and never answers paid, and it verifies no Google receipt. Only a
 * test's own call (addPaidOrder) puts a paid order on it, as one bought before. It lists the orders
 * of the statuses asked for. start() points the app at it through the setting "talvavan.pay.host".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TalvavanPayServer {

    public static final String HOST_SETTING = "talvavan.pay.host";

    private static final Map<String, JsonObject> PRODUCTS = new LinkedHashMap<>();
    private static final List<JsonObject> CHANNELS = new ArrayList<>();
    private static final Map<String, List<JsonObject>> COUPONS = new HashMap<>();
    private static final Map<String, JsonObject> ORDERS = new LinkedHashMap<>();
    private static final List<String> PATHS = new ArrayList<>();
    private static String hmacUser;
    private static String hmacKey;
    private static int installations;
    private static int payments;
    private static HttpServer server;

    /** Starts the server once for the app's HMAC user name and key; returns its base URL. */
    public static synchronized String start(String user, String key) throws IOException {
        hmacUser = user;
        hmacKey = key;
        if (server == null) {
            server = Http.serve("/", TalvavanPayServer::handle);
        }
        return Http.point(server, HOST_SETTING);
    }

    public static synchronized void addProduct(String id, String name, float amount, float originAmount) {
        JsonObject product = new JsonObject();
        product.addProperty("id", id);
        product.addProperty("name", name);
        product.addProperty("amount", amount);
        product.addProperty("origin_amount", originAmount);
        product.addProperty("currency", "CNY");
        PRODUCTS.put(id, product);
    }

    public static synchronized void addChannel(String id, String mark, String name) {
        JsonObject channel = new JsonObject();
        channel.addProperty("id", id);
        channel.addProperty("mark", mark);
        channel.addProperty("name", name);
        CHANNELS.add(channel);
    }

    /** A coupon of type "save" for the user: save off any price of at least minAmount. */
    public static synchronized void addCoupon(String userId, String couponId, String name, float save, float minAmount) {
        JsonObject scope = new JsonObject();
        scope.addProperty("amount", minAmount);
        scope.addProperty("coupon_id", couponId);
        JsonObject coupon = new JsonObject();
        coupon.addProperty("name", name);
        coupon.addProperty("code", "code-" + couponId);
        coupon.addProperty("type", "save");
        coupon.addProperty("save", save);
        coupon.addProperty("max_save", save);
        coupon.add("scope", scope);
        COUPONS.computeIfAbsent(userId, user -> new ArrayList<>()).add(coupon);
    }

    /** For a test's own call only: an order the server holds as paid, of the product bought for the year. */
    public static synchronized void addPaidOrder(String productId, String year) {
        JsonObject pivot = new JsonObject();
        pivot.addProperty("params", "{\"year\":\"" + year + "\"}");
        JsonObject product = new JsonObject();
        product.addProperty("id", productId);
        product.add("pivot", pivot);
        JsonArray products = new JsonArray();
        products.add(product);
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "order-" + (ORDERS.size() + 1));
        order.addProperty("status", "paid");
        order.add("products", list(products));
        ORDERS.put(order.get("order_id").getAsString(), order);
    }

    public static synchronized void clear() {
        PRODUCTS.clear();
        CHANNELS.clear();
        COUPONS.clear();
        ORDERS.clear();
        PATHS.clear();
    }

    /** The orders created, as the server keeps them. */
    public static synchronized List<JsonObject> orders() {
        return new ArrayList<>(ORDERS.values());
    }

    /** "METHOD path" of each signed request, in order. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(PATHS);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (!signed(exchange, method, path)) {
            Http.text(exchange, 401, "{\"message\":\"bad signature\"}", "application/json");
            return;
        }
        PATHS.add(method + " " + path);
        Map<String, String> params = Http.params(exchange);
        if (path.equals("/order_app/installations")) {
            JsonObject installation = new JsonObject();
            installation.addProperty("id", "installation-" + (++installations));
            Http.json(exchange, installation);
        } else if (path.equals("/order_app/orders") && method.equals("POST")) {
            Http.json(exchange, createOrder(params));
        } else if (path.equals("/order_app/orders")) {
            JsonArray listed = new JsonArray();
            String statuses = params.get("status");
            for (JsonObject order : ORDERS.values()) {
                if (statuses == null || Arrays.asList(statuses.split(",")).contains(order.get("status").getAsString())) {
                    listed.add(order);
                }
            }
            Http.json(exchange, list(listed));
        } else if (path.startsWith("/order_app/orders/")) {
            JsonObject order = ORDERS.get(path.substring("/order_app/orders/".length()));
            if (order == null) {
                Http.text(exchange, 404, "{}", "application/json");
            } else {
                Http.json(exchange, order);
            }
        } else if (path.startsWith("/order_app/apps/") && path.endsWith("/channels")) {
            JsonArray channels = new JsonArray();
            CHANNELS.forEach(channels::add);
            Http.json(exchange, list(channels));
        } else if (path.startsWith("/order_app/products/")) {
            JsonObject point = pricePoint(path.substring("/order_app/products/".length()).split("-"));
            if (point == null) {
                Http.text(exchange, 404, "{}", "application/json");
            } else {
                Http.json(exchange, point);
            }
        } else if (path.equals("/order_app/coupons")) {
            JsonArray coupons = new JsonArray();
            COUPONS.getOrDefault(params.get("user_id"), new ArrayList<>()).forEach(coupons::add);
            Http.json(exchange, coupons);
        } else if (path.equals("/order_app/apppages")) {
            Http.json(exchange, list(new JsonArray()));
        } else if (path.equals("/api/v1/orders/adjustprice")) {
            Http.json(exchange, adjustPrice(params));
        } else if (path.equals("/api/v1/charge")) {
            charge(exchange, params);
        } else if (path.equals("/order_app/iap/charge")) {
            JsonObject order = ORDERS.get(params.get("order_id"));
            JsonObject charge = new JsonObject();
            charge.addProperty("iap_product", order == null ? "" : order.getAsJsonObject("products")
                    .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());
            charge.addProperty("payment_id", "payment-" + (++payments));
            Http.json(exchange, charge);
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("result", "unverified");
            result.addProperty("code", 404);
            Http.json(exchange, result);
        }
    }

    private static JsonObject list(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("list", items);
        return result;
    }

    private static JsonObject pricePoint(String[] ids) {
        float amount = 0;
        float origin = 0;
        StringBuilder name = new StringBuilder();
        for (String id : ids) {
            JsonObject product = PRODUCTS.get(id);
            if (product == null) {
                return null;
            }
            amount += product.get("amount").getAsFloat();
            origin += product.get("origin_amount").getAsFloat();
            name.append(name.length() == 0 ? "" : "、").append(product.get("name").getAsString());
        }
        JsonObject point = new JsonObject();
        point.addProperty("id", String.join("-", ids));
        point.addProperty("name", name.toString());
        point.addProperty("amount", amount);
        point.addProperty("origin_amount", origin);
        point.addProperty("currency", "CNY");
        return point;
    }

    private static JsonObject createOrder(Map<String, String> params) {
        JsonArray products = JsonParser.parseString(params.getOrDefault("products", "[]")).getAsJsonArray();
        String[] ids = new String[products.size()];
        JsonArray list = new JsonArray();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = products.get(i).getAsJsonObject().get("id").getAsString();
            list.add(PRODUCTS.get(ids[i]));
        }
        JsonObject point = ids.length == 0 ? null : pricePoint(ids);
        float amount = point == null ? 0 : point.get("amount").getAsFloat();
        for (JsonObject coupon : COUPONS.getOrDefault(params.get("user_id"), new ArrayList<>())) {
            if (coupon.getAsJsonObject("scope").get("coupon_id").getAsString().equals(params.get("coupon_id"))) {
                amount = Math.max(amount - coupon.get("save").getAsFloat(), 0.01f);
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "order-" + (ORDERS.size() + 1));
        order.addProperty("status", "unpaid");
        order.addProperty("amount", amount);
        order.addProperty("original_amount", point == null ? 0 : point.get("origin_amount").getAsFloat());
        order.addProperty("subject", params.getOrDefault("subject", point == null ? "" : point.get("name").getAsString()));
        order.addProperty("currency", "CNY");
        JsonObject module = new JsonObject();
        module.addProperty("title", params.getOrDefault("module", ""));
        order.add("pay_module", module);
        order.add("products", list(list));
        ORDERS.put(order.get("order_id").getAsString(), order);
        return order;
    }

    /**
     * Reprices an order with the coupon of the code asked for, from the price of its products:
     * code 200, or 404 for an unknown order or coupon and 400 for a price under the coupon's minimum.
     */
    private static JsonObject adjustPrice(Map<String, String> params) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 404);
        JsonObject order = ORDERS.get(params.get("order_id"));
        for (List<JsonObject> coupons : COUPONS.values()) {
            for (JsonObject coupon : coupons) {
                if (order == null || !coupon.get("code").getAsString().equals(params.get("coupon_code"))) {
                    continue;
                }
                float price = 0;
                for (JsonElement product : order.getAsJsonObject("products").getAsJsonArray("list")) {
                    price += product.getAsJsonObject().get("amount").getAsFloat();
                }
                if (coupon.getAsJsonObject("scope").get("amount").getAsFloat() > price) {
                    result.addProperty("code", 400);
                } else {
                    order.addProperty("amount", Math.max(price - coupon.get("save").getAsFloat(), 0.01f));
                    result.addProperty("code", 200);
                }
            }
        }
        return result;
    }

    /** The SDK parameters of the order on the channel: the Alipay order text, WeChat's request, or a pay page. */
    private static void charge(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject order = ORDERS.get(params.get("order_id"));
        String mark = "";
        for (JsonObject channel : CHANNELS) {
            if (channel.get("id").getAsString().equals(params.get("channel_id"))) {
                mark = channel.get("mark").getAsString();
            }
        }
        if (order == null || mark.isEmpty()) {
            Http.text(exchange, 404, "", "text/plain");
        } else if (mark.equals("alipay_app")) {
            Http.text(exchange, 200, "out_trade_no=" + params.get("order_id") + "&total_amount=" + order.get("amount"), "text/plain");
        } else if (mark.equals("wechat_app")) {
            JsonObject request = new JsonObject();
            request.addProperty("appid", "wx-standin");
            request.addProperty("partnerid", "partner-standin");
            request.addProperty("prepayid", "prepay-" + params.get("order_id"));
            request.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            request.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            request.addProperty("package", "Sign=WXPay");
            request.addProperty("sign", sign(params.get("order_id")));
            Http.json(exchange, request);
        } else {
            Http.text(exchange, 200, "http://127.0.0.1:" + server.getAddress().getPort() + "/pay/" + mark + "?order_id=" + params.get("order_id"), "text/plain");
        }
    }

    private static boolean signed(HttpExchange exchange, String method, String path) {
        String date = exchange.getRequestHeaders().getFirst("Date");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return date != null && authorization != null && authorization.contains("username=\"" + hmacUser + "\"")
                && authorization.contains("signature=\"" + sign("date: " + date + "\n" + method + " " + path + " HTTP/1.1") + "\"");
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(hmacKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
