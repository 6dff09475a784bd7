/*
 * Each URL is the host plus "/" plus a fixed path. The host and app key come from system
 * properties read on every call, so changing a property takes effect on the next call. Content is
 * signed by hashing it with the app key appended.
 */
package oms.mmc.pay;

/**
 * Where the legacy order server is and how its messages are signed. The server's base URL and the
 * app key are settings: the system properties "mmc.pay.host" and "mmc.pay.appkey".
 */
public class PayConfig {

    private static final String DEFAULT_HOST = "https://pay.mmc.example";

    public static String getHost() {
        // Reread on every call, with no caching.
        return System.getProperty("mmc.pay.host", DEFAULT_HOST);
    }

    public static String getAppKey() {
        return System.getProperty("mmc.pay.appkey", "");
    }

    public static boolean isTestMode() {
        // Any host other than the default counts as test mode.
        return !DEFAULT_HOST.equals(getHost());
    }

    /** The signature of an encoded content: upper-case MD5 of the content followed by the app key. */
    public static String sign(String content) {
        return Md5Util.md5String(content + getAppKey());
    }

    public static boolean verify(String content, String sign) {
        // A null content is rejected without hashing. The comparison ignores case, and a null sign
        // makes equalsIgnoreCase return false.
        return content != null && sign(content).equalsIgnoreCase(sign);
    }

    public static String buildUrl(String urlKey) {
        // With host H and key "order" this gives H/order; a host that ends in "/" would give a
        // double slash.
        return getHost() + "/" + urlKey;
    }

    public static String getOrderUrl() {
        return buildUrl("order");
    }

    public static String getDefaultOrderUrl() {
        return buildUrl("product");
    }

    public static String getPrizeOrderUrl() {
        return buildUrl("prize/product");
    }

    public static String getPrizeUrl() {
        return buildUrl("prize");
    }

    public static String getGooglePayUrl() {
        return buildUrl("googlepay");
    }

    public static String getServerUrl() {
        return buildUrl("coupon");
    }
}
