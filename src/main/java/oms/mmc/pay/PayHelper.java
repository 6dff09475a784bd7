/*
 * Handles signed payment results, where each result is a JSON object whose "content" is checked
 * against its "sign" with PayConfig.verify and then decoded by PayCodec into UTF-8 JSON that holds
 * an "orderid". getOrderIdFromResult only extracts that id. payFree goes further: it passes the id
 * to every listener through notifyListeners and then reports success to the controller.
 * showRetryDialog lets the user either resend the order request through PayOrderManager or report
 * a failure to the controller.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.List;

import oms.mmc.R;
import oms.mmc.util.Logger;

import org.json.JSONObject;

public class PayHelper {

	/**
	 * 从支付返回的json串内获取orderid
	 */
	public static String getOrderIdFromResult(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String content = jsonObject.getString("content");
			String sign = jsonObject.getString("sign");
			// A failed check and any parse or decode error caught below both end in a null return,
			// so callers must treat null as "no order".
			if (PayConfig.verify(content, sign)) {
				byte[] result = PayCodec.decode(content);
				String s = new String(result, "UTF-8");
				String msg = "[Pay] 订单内容 ===> " + s;
				jsonObject = new JSONObject(s);
				String orderId = jsonObject.getString("orderid");
				return orderId;
			} else {
				Logger.debug("PayHelper", "[Pay] verify error!" + json);
			}
		} catch (Exception e) {
			Logger.error("PayHelper", "[Pay] getOrderIdFromResult方法执行出错", e);
		}
		return null;
	}

	public static void notifyListeners(List<MMCPayController.PayResultListener> payListeners, String orderId, int payType) {
		if (payListeners.size() > 0) {
			for (MMCPayController.PayResultListener payListener : payListeners) {
				// Listeners are called in list order, each with the same id and the payType passed
				// in unchanged.
				payListener.onPayResult(orderId, payType);
			}
		}
	}

	/**
	 * @param json 支付返回的json串
	 * @param result_code 支付返回的状态码
	 * @param productId 支付的服务商品id
	 * @param serviceId 支付的服务id
	 * @param keyResult 完成支付以后回调时传递的key
	 */
	public static void payFree(final String json, final int result_code, final String productId, final String serviceId, final MMCPayController.ServiceContent keyResult, List<MMCPayController.PayResultListener> payListeners, final MMCPayController controller) {
		String orderId = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			String content = jsonObject.getString("content");
			String sign = jsonObject.getString("sign");
			if (PayConfig.verify(content, sign)) {
				byte[] result = PayCodec.decode(content);
				String s = new String(result, "UTF-8");
				String msg = "[Pay][Free] 订单内容 ===> " + s;
				jsonObject = new JSONObject(s);
				orderId = jsonObject.getString("orderid");
				// An empty id returns silently, so neither listeners nor controller hear anything.
				// A missing "orderid" key instead throws and goes to the failure path below.
				if (TextUtils.isEmpty(orderId)) {
					return;
				}
				notifyListeners(payListeners, orderId, result_code);
				controller.notifyPaySuccess(orderId, productId, serviceId, keyResult);
			} else {
				// A failed signature check is only logged. Unlike an exception, it does not call
				// notifyPayFailure.
				Logger.debug("PayHelper", "[Pay][Free] verify error!" + json);
			}
		} catch (Exception e) {
			Logger.error("PayHelper", "[Pay][Free] payFree方法执行出错", e);
			// The failure is reported with a null order id, because the id may not have been
			// parsed yet.
			controller.notifyPayFailure(null, productId, serviceId, keyResult, null);
		}
	}

	/**
	 * @param activity Activity对象
	 * @param content 请求的传递对象
	 * @param listener 请求的返回对象
	 */
	public static void showRetryDialog(final Activity activity, final String content, final MMCPayController.PayResultListener listener, final PayOrderManager orderManager, final MMCPayController controller) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);// 创建对话框
		builder.setMessage(R.string.com_velviria_pay_retry_message);
		builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A retry resends the same content and reuses the original listener, so the result
				// goes back to the first caller.
				orderManager.requestOrderWithDialog(activity, content, listener);
			}
		});
		builder.setNegativeButton(R.string.com_velviria_pay_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				controller.notifyPayFailure(null, null, null, null, null);
			}
		});
		// Making the dialog non-cancelable leaves only the two buttons, so every dismissal either
		// retries or reports failure.
		builder.setCancelable(false);
		builder.create().show();
	}
}
