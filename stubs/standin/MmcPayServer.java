/*
 * Stand-in for the legacy MMC order server, which can't be reached from here: a small HTTP server
 * on 127.0.0.1. It checks each request's signature (upper-case MD5 of the content and the app key),
 * answers the product query from the products added to it, creates an unpaid order for each order
 * request with the channel data its pay_id asks for, signed and encoded as the app reads it, and
 * keeps every order unpaid: the order check, the Google receipt and coupons are never granted.
 * start() points the app at it through the settings "mmc.pay.host" and "mmc.pay.appkey".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MmcPayServer {

    public static final String HOST_SETTING = "mmc.pay.host";
    public static final String APP_KEY_SETTING = "mmc.pay.appkey";
    private static final String APP_KEY = "standin-app-key";

    private static final Map<String, String[]> PRODUCTS = new HashMap<>();
    private static final List<JsonObject> ORDERS = new ArrayList<>();
    private static final List<Map<String, String>> REQUESTS = new ArrayList<>();
    private static HttpServer server;

    /** Starts the server once and points the app at it; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = Http.serve("/", MmcPayServer::handle);
        }
        System.setProperty(APP_KEY_SETTING, APP_KEY);
        return Http.point(server, HOST_SETTING);
    }

    public static synchronized void addProduct(String serverId, String name, String price) {
        PRODUCTS.put(serverId, new String[]{name, price});
    }

    /** The orders created, as the app sent them, with the "orderid" given. */
    public static synchronized List<JsonObject> orders() {
        return new ArrayList<>(ORDERS);
    }

    /** Every request's path and form parameters, in order ("path" holds the path). */
    public static synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(REQUESTS);
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = Http.params(exchange);
        String path = exchange.getRequestURI().getPath();
        form.put("path", path);
        REQUESTS.add(form);
        JsonObject reply;
        String content = form.get("content");
        if (path.equals("/product") || path.equals("/prize/product") || path.equals("/order")) {
            if (content == null || !sign(content).equalsIgnoreCase(form.get("sign"))) {
                reply = status(0, "sign error");
            } else {
                JsonObject request = JsonParser.parseString(decode(content)).getAsJsonObject();
                reply = path.equals("/order") ? order(request) : product(request);
            }
        } else if (path.equals("/prize")) {
            reply = status(1, "[]");
        } else {
            reply = status(0, "unpaid");
        }
        Http.json(exchange, reply);
    }

    private static JsonObject product(JsonObject request) {
        JsonArray ids = request.has("server_ids") ? request.getAsJsonArray("server_ids") : new JsonArray();
        String serverId = ids.size() > 0 ? ids.get(0).getAsString() : "";
        String[] product = PRODUCTS.get(serverId);
        if (product == null) {
            return status(0, "no such product");
        }
        JsonObject info = new JsonObject();
        info.addProperty("product_name", product[0]);
        info.addProperty("product_content", product[0]);
        info.addProperty("product_num", "1");
        info.addProperty("price_original", product[1]);
        info.addProperty("server_id", serverId);
        return status(1, info.toString());
    }

    private static JsonObject order(JsonObject request) {
        String orderId = "MMC" + (ORDERS.size() + 1);
        request.addProperty("orderid", orderId);
        ORDERS.add(request);
        String payId = request.has("pay_id") ? request.get("pay_id").getAsString() : "";
        JsonObject channel = new JsonObject();
        channel.addProperty("orderid", orderId);
        if (payId.equals("1")) {
            channel.addProperty("alipaycontent", "out_trade_no=" + orderId + "&subject=" + request.get("productid"));
        } else if (payId.equals("6") || payId.equals("8")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("retcode", 0);
            wx.addProperty("prepayid", "prepay_" + orderId);
            wx.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("sign", sign(orderId));
            channel.addProperty("wxcontent", wx.toString());
        } else if (payId.equals("7")) {
            channel.addProperty("tn", "tn_" + orderId);
            channel.addProperty("mode", "01");
            channel.addProperty("orderId", orderId);
        }
        String encoded = Base64.getEncoder().encodeToString(channel.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject signed = new JsonObject();
        signed.addProperty("content", encoded);
        signed.addProperty("sign", sign(encoded));
        return status(1, signed.toString());
    }

    private static JsonObject status(int status, String content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("content", content);
        return reply;
    }

    private static String decode(String content) {
        return new String(Base64.getDecoder().decode(content), StandardCharsets.UTF_8);
    }

    private static String sign(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((content + APP_KEY).getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
