/*
 * Helpers for the WeChat Pay order flow. buildOrderContent produces the JSON order request, and
 * createApi builds the SDK handle used by WXPayHelper and the entry activity. handleOrderResult
 * takes the server's reply, checks its signature, decodes it and starts payment. isNewBase links
 * these steps: it picks the pay type sent in the order and whether WXPayHelper recomputes the
 * sign.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayCodec;
import oms.mmc.pay.PayConfig;
import oms.mmc.pay.PayHelper;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.util.PayUtils;
import oms.mmc.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayUtils {

    public static final String logTag = "e";

    public static String buildOrderContent(
            Activity activity,
            String uid,
            String type,
            String productCode,
            MMCPayController.ServiceContent serviceContent,
            String productName,
            String productContent,
            boolean isNewBase,
            String mateData,
            String mlinghit,
            int admastpv
    ) {
        // serviceContent must be non-null; its encoded form is sent as the order's service
        // content.
        String encodedServiceContent = serviceContent.toEncodedString();

        String product_code = productCode;
        String device_id= "1";
        String ser_content = encodedServiceContent;
        String user_id = uid;
        String channel = PayUtils.getChannel(activity);
        String nationalArea = "CN";
        // isNewBase selects pay type 8, otherwise 6; the same flag later decides local re-signing
        // in handleOrderResult.
        String payType = isNewBase ? "8" : "6";
        String base_url = PayUtils.getBaseUrl(activity);
        //设置微信支付产品类别和产品名称
        JSONObject jsonObject = PayOrderManager.buildOrderJson(
                device_id,
                type,
                product_code,
                ser_content,
                base_url,
                payType,
                user_id,
                channel,
                nationalArea,
                mateData,
                mlinghit,
                admastpv
                );
        // A JSONException here is only logged, so the order is still returned, just without the
        // WeChat product fields.
        try {
            jsonObject.put("wx_productname", productName);
            jsonObject.put("wx_productcontent", productContent);
        } catch (JSONException e) {
            Logger.error(logTag, "[WXPay] getWXOrderContent方法执行出错", e);
        }
        String wxContent = jsonObject.toString();
        return wxContent;
    }

    /**
     * 创建微信支付API
     *
     * @param ctx   Context
     * @param appid 微信appid
     */
    public static IWXAPI createApi(Context ctx, String appid) {
        return createApiAndRegister(ctx, appid, false, true);
    }

    /**
     * 创建微信支付API
     *
     * @param ctx      Context
     * @param appid    微信appid
     * @param checkSig 是否校验签名
     * @param register 是否注册到微信应用。
     */
    public static IWXAPI createApiAndRegister(Context ctx, String appid, boolean checkSig, boolean register) {
        String logAppId = "[WXPay] 微信支付App ID:" + appid;
        // checkSig is handed to the SDK factory; createApi passes false and always registers the
        // app id.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(ctx, appid, checkSig);
        if (register) {
            String logRegister = "[WXPay] 把应用注册到微信结果:" + wxApi.registerApp(appid);
        }
        return wxApi;
    }

    /**
     * Expects result to be a JSON object with content and sign strings. Missing keys or bad JSON
     * throw JSONException to the caller, and decoding content can throw IOException.
     */
    public static void handleOrderResult(Activity ctx,
                                         WXPayHelper wxPayHelper,
                                         String result,
                                         int admastpv,
                                         boolean isNewBase,
                                         List<MMCPayController.PayResultListener> listener) throws IOException, JSONException {
        JSONObject json = new JSONObject(result);
        String content = json.getString("content");
        String sign = json.getString("sign");
        // 验证签名
        boolean verify = PayConfig.verify(content, sign);
        // A bad signature returns silently: no listener is notified and wxPayHelper gets no
        // failure callback.
        if (!verify) {
            String logVerify = "[WXPay] verify error!" + result;
            Logger.info(logTag, logVerify);
            return;
        }

        content = new String(PayCodec.decode(content), "UTF-8");
        String logContent = "[WXPay][Normal] 订单内容 ===> " + content;
        json = new JSONObject(content);

        // 订单号
        String orderId = json.getString("orderid");
        // orderinfo 是调起微信SDK的参数包
        String orderinfo = json.getString("wxcontent");

        // 调起微信支付并将订单号交给监听者
        if (TextUtils.isEmpty(orderId)) {
            // An empty order id also returns silently, before the toast and before any listener or
            // payment call.
            return;
        }
        Toast.makeText(ctx, R.string.com_velviria_pay_order_get_successed, Toast.LENGTH_SHORT).show();
        String log = "存放微信支付的信息订单号:" + orderId;

        // Listeners receive the order id before WeChat is launched, so they hold it even if pay
        // then fails.
        PayHelper.notifyListeners(listener, orderId, admastpv);
        wxPayHelper.pay(ctx, orderId, orderinfo, isNewBase);
    }
}
