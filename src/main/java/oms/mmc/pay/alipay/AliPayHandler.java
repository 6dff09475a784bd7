/*
 * Turns the raw Alipay SDK result string, posted as a Message by AliPayTask, into PayCallback
 * calls on the handler's thread. handleMessage reads the result from msg.obj and the order id from
 * the "action_id" bundle entry, then parses the status through AliPayResult. It routes that status
 * to notifySuccess, notifyProcessing or notifyFailure, and the pending status also shows a confirm
 * dialog on the stored activity. Any exception during handling is reported as a failure with a
 * null message and code.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import oms.mmc.R;
import oms.mmc.util.Logger;

/**
 * @ClassName AliPayHandler
 */
public class AliPayHandler extends Handler {
    private static final String TAG = AliPayHandler.class.getSimpleName();
    private Activity activity;
    private oms.mmc.pay.request.PayCallback callback;

    public AliPayHandler(Activity activity, oms.mmc.pay.request.PayCallback callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Reports through onPayFailure with a null code. This is how the pending, cancelled and non-1
     * message cases reach the callback, while notifyFailure passes the status code instead.
     */
    protected void notifyProcessing(String msg) {
        if (callback != null) {
            callback.onPayFailure(msg, null);
        }
    }

    protected void notifyFailure(String msg, String code) {
        if (callback != null) {
            callback.onPayFailure(msg, code);
        }
    }

    protected void notifySuccess(String msg) {
        if (callback != null) {
            callback.onPaySuccess(msg);
        }
    }

    /**
     * The dialog has only a confirm button with no click listener, so pressing it just dismisses
     * the dialog.
     */
    public void showAlert(Activity ctx, String title, String info, int img) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setIcon(img);
        builder.setTitle(title);
        builder.setMessage(info);
        builder.setPositiveButton(R.string.com_velviria_pay_confirm, null);
        builder.show();
    }

    @Override
    public void handleMessage(Message msg) {

        try {

            String result = (String) msg.obj;

            String actionId;
            Bundle data = msg.getData();
            // Falls back to an empty order id when the message carries no bundle.
            if (data != null) {
                actionId = data.getString("action_id");
            } else {
                actionId = "";
            }

            String resultLog = "[AliPay] alipay result 支付宝返回结果 = " + result;

            AliPayResult payResult = new AliPayResult(result);

            // 同步获取结果code
            String resultCode = payResult.getResultStatus();
            // 是否成功的结果
            boolean isSuccess = TextUtils.equals(resultCode, "9000");

            // AliPayTask posts with what set to 1. Any other what value ignores the parsed status
            // and is reported through notifyProcessing.
            if (msg.what == 1) {
                if (isSuccess) {
                    // 同步返回需要验证的信息（成功）
                    notifySuccess(actionId);
                } else if (TextUtils.equals(resultCode, "8000")) {
                    // 8000正在处理中确认支付结果中
                    notifyProcessing(actionId);
                    // The alert needs a live activity and is shown after the callback has already
                    // run, unless the callback closed it.
                    if (!activity.isFinishing()) {
                        showAlert(activity, activity.getString(R.string.com_velviria_pay_tips), activity.getString(R.string.com_velviria_pay_alipay_error_msg_confirm), android.R.drawable.ic_dialog_alert);
                    }
                } else if (TextUtils.equals(resultCode, "6001")) {
                    // 用户中途取消
                    notifyProcessing(actionId);
                } else {
                    // 其他值判断为支付失败
                    notifyFailure(actionId, resultCode);
                }
            } else {
                notifyProcessing(actionId);
            }
        } catch (Exception e) {
            // Any exception ends here, such as a non-String obj failing the cast, and is reported
            // as a failure with no order id or code.
            Logger.error(TAG, "支付宝回调出错", e);
            notifyFailure(null, null);
        }
    }
}
