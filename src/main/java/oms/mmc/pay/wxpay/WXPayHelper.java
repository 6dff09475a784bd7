/*
 * Launches a WeChat Pay request for one order. The constructor creates the SDK api for the
 * resolved app id and registers an OrderCallback with WXPayCallbackManager, which holds the
 * activity until release is called. pay parses the server's order info and fills a PayReq, either
 * using the server's sign or recomputing it locally. It then sends the request to WeChat and sets
 * a recovery flag. Every failure path ends in notifyFailure.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import oms.mmc.R;
import oms.mmc.pay.Md5Util;
import oms.mmc.pay.request.PayCallback;
import oms.mmc.util.Logger;

import org.json.JSONObject;

/**
 * 微信支付封装
 */
public class WXPayHelper {
    private Activity activity;

    private PayCallback callback;
    private IWXAPI wxApi;

    public WXPayHelper(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
        wxApi = WXPayUtils.createApi(activity, WXPayConfig.resolvePayId(activity));
        registerCallback(activity);
    }

    /**
     * Joins the fields as key=value& in the map's iteration order, appends key= and the API key,
     * and returns the uppercase MD5. Example: appid=a and noncestr=n with key K sign the string
     * appid=a&noncestr=n&key=K. The caller's map order therefore decides the signature.
     */
    private String buildSign(Map<String, String> fields) {
        Set<String> keys = fields.keySet();
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key);
            sb.append('=');
            sb.append(fields.get(key));
            sb.append('&');
        }

        sb.append("key=");
        sb.append(WXPayConfig.getApiKey(activity));
        byte[] tosign = sb.toString().getBytes();
        return Md5Util.md5(tosign).toUpperCase();
    }

    /**
     * 注册支付回调监听
     */
    private void registerCallback(Activity activity) {
        OrderCallback callback = new OrderCallback(this);
        WXPayCallbackManager.getInstance().register(activity, callback);
    }

    /**
     * 微信支付
     *
     * @param isNewSign 是否需要重新组合签名
     */
    public void pay(Activity ctx, String orderId, String orderinfo, boolean isNewSign) {

        String logOrderid = "[WXPay] WXPay orderid 订单ID : " + orderId;
        String logOrderinfo = "[WXPay] WXPay orderinfo 订单信息 : " + orderinfo;

        // Fails early with a toast when WeChat is missing or reports a support level below the
        // threshold, before any parsing.
        if (!isWXAppSupported()) {
            Toast.makeText(ctx, R.string.com_velviria_pay_order_wx_support_not, Toast.LENGTH_SHORT).show();
            notifyFailure(null, null);
            return;
        }

        try {
            JSONObject json = new JSONObject(orderinfo);
            int retcode = json.getInt("retcode");
            if (retcode == 0) {
                PayReq req = new PayReq();
                req.appId = WXPayConfig.resolvePayId(ctx);
                req.partnerId = WXPayConfig.resolvePartnerId(ctx);
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                if (isNewSign) {
                    // Keys are inserted in alphabetical order, and the LinkedHashMap keeps that
                    // order for buildSign.
                    Map<String, String> fields = new LinkedHashMap<String, String>();
                    fields.put("appid", req.appId);
                    fields.put("noncestr", req.nonceStr);
                    fields.put("package", req.packageValue);
                    fields.put("partnerid", req.partnerId);
                    fields.put("prepayid", req.prepayId);
                    fields.put("timestamp", req.timeStamp);
                    req.sign = buildSign(fields);
                } else {
                    req.sign = json.getString("sign");
                }

                wxApi.sendReq(req);
                //保存回调标识
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
                // Written only after sendReq, so the flag is set exactly when a request has gone
                // to WeChat.
                preferences.edit().putBoolean("isNeedRecover", true).apply();
            } else {
                String msg = json.getString("retmsg");
                Logger.info("WXPay", "[WXPay] 返回错误" + msg);
                notifyFailure(null, null);
            }
        } catch (Exception e) {
            // Covers missing keys or malformed orderinfo JSON; as on the other paths, the failure
            // callback gets a null message and a null result.
            notifyFailure(null, null);
            Logger.error("WXPay", "[WXPay] json convert error", e);
        }
    }

    /**
     * 是否支持微信
     */
    public boolean isWXAppSupported() {
        int apiLevel = wxApi.getWXAppSupportAPI();
        return apiLevel >= 570425345;
    }

    /**
     * Clears the singleton manager, which drops whatever registration it holds, not only the one
     * this helper made.
     */
    public void release() {
        WXPayCallbackManager.getInstance().clear();
    }

    public void notifyFailure(String msg, String result) {
        if (callback != null) {
            callback.onPayFailure(msg, result);
        }
    }

    public class OrderCallback implements OrderListener {

        public OrderCallback(WXPayHelper payHelper) {
        }
    }
}
