/*
 * Resolves WeChat Pay settings. Static fields set at runtime take priority; when they are null or
 * empty, the values come from manifest meta-data read through ActivityUtils.
 */
package oms.mmc.pay.wxpay;

import android.content.Context;
import android.text.TextUtils;

import oms.mmc.util.ActivityUtils;

public class WXPayConfig {
    public static String appId;
    public static String partnerId;

    public static String getAppId() {
        return appId;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    /**
     * Always read from meta-data; no static field overrides the key used when signing.
     */
    public static String getApiKey(Context context) {
        return ActivityUtils.getMetaData(context, "WX_API_KEY");
    }

    public static String resolvePayId(Context ctx) {
        if (TextUtils.isEmpty(getAppId())) {
            // 微信支付
            return ActivityUtils.getMetaData(ctx, "WX_PAY_ID");
        } else {
            return getAppId();
        }
    }

    public static String resolvePartnerId(Context ctx) {
        if (TextUtils.isEmpty(getPartnerId())) {
            // 微信支付
            return ActivityUtils.getMetaData(ctx, "WX_PARTNER_ID");
        } else {
            return getPartnerId();
        }
    }
}
