/*
 * Serialises the order JSON sent when an order is created, taking the channel and base URL from
 * PayUtils.
 */
package oms.mmc.pay.request;

import android.app.Activity;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.util.PayUtils;

import org.json.JSONObject;

public class RequestBuilder {

    /**
     * 构建 order-created 请求的 content 字段
     */
    public static String buildRequest(Activity activity, String appId, String payPoint, String orderId,
                                      MMCPayController.ServiceContent serviceContent, String prizeId) {
        String channel = PayUtils.getChannel(activity);
        String baseUrl = PayUtils.getBaseUrl(activity);
        // Compared with UnionPayUtils, this passes "3" instead of "7", the pay point as the second
        // argument, no content and a fixed mode of 1. serviceContent must be non-null, since it is
        // encoded here.
        final JSONObject json = PayOrderManager.buildOrderJson("1",
                payPoint,
                orderId,
                serviceContent.toEncodedString(),
                baseUrl,
                "3",
                appId,
                channel,
                "CN",
                prizeId,
                null,
                1);
        return json.toString();
    }
}
