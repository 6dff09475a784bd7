/*
 * Builds the UnionPay order request and handles the server's signed reply to it. handleNotify
 * checks the reply's signature, decodes the order payload and tells the result listeners which
 * order started. It then hands the transaction number to UnionPayHandler to open the payment
 * screen. A reply that fails verification or lacks an order id stops silently: no listener is
 * called and no payment starts.
 */
package oms.mmc.pay.unionpay;

import android.app.Activity;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import oms.mmc.util.Logger;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayCodec;
import oms.mmc.pay.PayConfig;
import oms.mmc.pay.PayHelper;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.util.PayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayUtils {
    public static final String TAG = UnionPayUtils.class.getSimpleName();

    /**
     * 构建银联支付的订单请求
     */
    public static String buildPayRequest(Activity activity, String appId, String token, String orderId, MMCPayController.ServiceContent serviceContent, String prizeId, String content, int mode) {
        // Same order JSON as RequestBuilder, except for the "7" type code, the token in place of
        // the pay point, and the caller's content and mode.
        String channel = PayUtils.getChannel(activity);
        String baseUrl = PayUtils.getBaseUrl(activity);
        final JSONObject json = PayOrderManager.buildOrderJson("1",
                token,
                orderId,
                serviceContent.toEncodedString(),
                baseUrl,
                "7",
                appId,
                channel,
                "CN",
                prizeId,
                content,
                mode);
        return json.toString();
    }

    /**
     * The reply must contain both content and sign, or a JSONException is thrown to the caller.
     */
    public static void handleNotify(Activity activity, UnionPayHandler unionPayHandler, String responseString, int mode, List<MMCPayController.PayResultListener> listeners)
            throws IOException, JSONException {
        // 获取数据
        final JSONObject json = new JSONObject(responseString);
        final String content = json.getString("content");
        final String sign = json.getString("sign");
        // Verification happens before decoding, so a payload whose signature does not match is
        // never acted on; the rejection is only logged.
        if (!PayConfig.verify(content, sign)) {
            Logger.log(TAG, "[UnionPay] verify error!" + responseString);
            return;
        }

        // 解码订单内容：tn、orderId、mode
        final byte[] bytes = PayCodec.decode(content);
        String info = new String(bytes, "UTF-8");
        final String infoLog = "[UnionPay][Normal] 订单内容 ===> " + info;
        final JSONObject jsonObject = new JSONObject(info);

        // optString yields an empty string for absent keys, so only orderId is checked. An empty
        // tn or mode is passed on to the payment SDK as is.
        final String tn = jsonObject.optString("tn");
        final String payMode = jsonObject.optString("mode");
        final String orderId = jsonObject.optString("orderId");

        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // Listeners receive the caller's numeric mode, while the payment itself uses the mode
        // string from the decoded payload.
        PayHelper.notifyListeners(listeners, orderId, mode);
        unionPayHandler.pay(activity, tn, payMode, orderId);
    }
}
