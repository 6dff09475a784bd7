/*
 * Records payment analytics through Umeng's MobclickAgent, one event per call. "mmc_payway"
 * carries the chosen payment channel, "mmc_order" the outcome of an order request, and
 * "mmc_gm_pay_send_order_flow" the step log built in PayOrderManager.sendGooglePayOrder.
 */
package oms.mmc.pay;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class PayStatistics {

    public static void savePayWayAlipay(Context context) {
        MobclickAgent.onEvent(context, "mmc_payway", "支付宝");
    }

    public static void savePayWayGooglePlay(Context context) {
        MobclickAgent.onEvent(context, "mmc_payway", "Google Play");
    }

    public static void savePayWayUnionPay(Context context) {
        MobclickAgent.onEvent(context, "mmc_payway", "银联");
    }

    public static void savePayWayWeChat(Context context) {
        MobclickAgent.onEvent(context, "mmc_payway", "微信");
    }

    public static void saveGmPayFlow(Context context, String msg) {
        MobclickAgent.onEvent(context, "mmc_gm_pay_send_order_flow", msg);
    }

    public static void saveOrderClick(Context context) {
        MobclickAgent.onEvent(context, "mmc_order", "点击请求订单");
    }

    public static void saveOrderFailed(Context context) {
        MobclickAgent.onEvent(context, "mmc_order", "请求订单失败");
    }

    public static void saveOrderSuccess(Context context) {
        MobclickAgent.onEvent(context, "mmc_order", "请求订单成功");
    }
}
