/*
 * Builds the JSON order sent for an Alipay purchase and handles the signed reply that starts the
 * payment. handleAliPayCallback checks the signature over the encoded content, then decodes it and
 * pulls out the order id and the Alipay order string. It notifies the pay listeners and then hands
 * both values to AliPayTask.startPay.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayCodec;
import oms.mmc.pay.PayConfig;
import oms.mmc.pay.PayHelper;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.util.PayUtils;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName AliPayUtils
 * @Description 通过订单信息的json数据，处理支付宝支付请求。
 */
public class AliPayUtils {

    public static final String TAG = AliPayUtils.class.getSimpleName();

    /**
     * Missing keys or malformed JSON throw JSONException to the caller. A failed signature or an
     * empty order id returns silently, without notifying listeners or starting payment.
     */
    public static void handleAliPayCallback(Activity activity, AliPayTask task, String json, int counter_num, List<MMCPayController.PayResultListener> listeners) throws IOException, JSONException {
        JSONObject jso_sign = new JSONObject(json);
        String local_content = jso_sign.getString("content");
        String sign = jso_sign.getString("sign");
        if (!PayConfig.verify(local_content, sign)) {
            Logger.log(TAG, "[AliPay] verify error!" + json);
            return;
        }
        // The content is verified in its encoded form first, and only then decoded as UTF-8 JSON.
        local_content = new String(PayCodec.decode(local_content), "UTF-8");
        String contentLog = "[AliPay][Normal] 订单内容 ===> " + local_content;
        JSONObject jso_content = new JSONObject(local_content);

        String orderId = jso_content.getString("orderid");
        String orderinfo = jso_content.getString("alipaycontent");
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        // Listeners learn the order id before the payment thread starts.
        PayHelper.notifyListeners(listeners, orderId, counter_num);

        /**
         * 调用发起支付
         */
        task.startPay(activity, orderId, orderinfo);
    }

    public static String buildAliPayOrder(Activity activity, String uuid, String payOrderId, String price,
                                          MMCPayController.ServiceContent content, String name, String detail, String description, String priceType, int coupon_money_type) {
        String channel = PayUtils.getChannel(activity);
        String baseUrl = PayUtils.getBaseUrl(activity);
        // 构建json对象
        JSONObject jsonObject = PayOrderManager.buildOrderJson("1", payOrderId, price,
                content.toEncodedString(), baseUrl, "1",
                uuid, channel, "CN", description, priceType, coupon_money_type);

        // A failure while adding the two product fields is only logged, and the base order JSON is
        // still returned.
        try {
            jsonObject.put("alipay_productname", name);
            jsonObject.put("alipay_productcontent", detail);
        } catch (JSONException e) {
            Logger.error(TAG, "[AliPay] getAlipayOrderContent方法执行出错", e);
        }

        return jsonObject.toString();
    }
}
