/*
 * Base for payment screens that hold an Activity context and report to a PayCallback through
 * notifySuccess, notifyCancel and notifyError. The static dispatchOrderResult separately turns a
 * payment screen's result Intent into order callbacks. It reads PayIntentParams from the Intent
 * and maps result codes 1001, 1002 and 1003 to pending, failure and success, preferring the
 * ServiceCallbackExt methods that also carry the order id. attachContext rejects non-Activity
 * contexts, so the cast in getActivity holds once a context is attached.
 */
package oms.mmc.pay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.util.Logger;

/**
 * 说明：支付界面的基础类
 */
public abstract class PayActivityBase extends ContextHolder {
    
    protected static final String LOG_TAG = PayActivityBase.class.getSimpleName();
    protected PayCallback callback;

    /**
     * 分发支付的结果码
     *
     * @param resultCode 结果码
     * @param data 从支付界面带回的数据
     * @param callback 回调方法
     */
    public static void dispatchOrderResult(int resultCode, Intent data, MMCPayController.ServiceCallback callback) {
        // A null callback is an error, not a silent no-op.
        if (callback == null) {
            throw new IllegalArgumentException("onOrderResult是空的");
        }

        // A missing Intent is reported as a failure with every field null.
        if (data == null) {
            if (callback instanceof oms.mmc.pay.MMCPayController.ServiceCallbackExt) {
                ((oms.mmc.pay.MMCPayController.ServiceCallbackExt) callback).onServiceFailure(null, null, null, null);
            } else {
                callback.onOrderFailure(null, null, null);
            }

            return;
        }

        // Without the params extra, nothing identifies the order, so it is logged and reported as
        // a failure.
        PayIntentParams bean = data.getParcelableExtra("com_velviria_pay_intent_params");
        if (bean == null) {
            Logger.log(LOG_TAG, "支付界面返回的数据为空,resultCode=" + resultCode);
            if (callback instanceof oms.mmc.pay.MMCPayController.ServiceCallbackExt) {
                ((oms.mmc.pay.MMCPayController.ServiceCallbackExt) callback).onServiceFailure(null, null, null, null);
            } else {
                callback.onOrderFailure(null, null, null);
            }

            return;
        }

        // Any other result code, such as 0, produces no callback at all.
        if (resultCode == 1001) {
            if (callback instanceof oms.mmc.pay.MMCPayController.ServiceCallbackExt) {
                ((oms.mmc.pay.MMCPayController.ServiceCallbackExt) callback).onServicePending(bean.orderId,
                        bean.productId,
                        bean.serviceId,
                        bean.serviceContent);
            } else {
                callback.onOrderPending(bean.productId, bean.serviceId, bean.serviceContent);
            }
        } else if (resultCode == 1002) {
            if (callback instanceof oms.mmc.pay.MMCPayController.ServiceCallbackExt) {
                ((oms.mmc.pay.MMCPayController.ServiceCallbackExt) callback).onServiceFailure(bean.orderId,
                        bean.productId,
                        bean.serviceId,
                        bean.serviceContent);
            } else {
                callback.onOrderFailure(bean.productId, bean.serviceId, bean.serviceContent);
            }
        } else if (resultCode == 1003) {
            if (callback instanceof oms.mmc.pay.MMCPayController.ServiceCallbackExt) {
                ((oms.mmc.pay.MMCPayController.ServiceCallbackExt) callback).onServiceSuccess(bean.orderId,
                        bean.productId,
                        bean.serviceId,
                        bean.serviceContent);
            } else {
                callback.onOrderSuccess(bean.productId, bean.serviceId, bean.serviceContent);
            }
        }

    }

    @Override
    protected void attachContext(Context context) {
        // An application or service context throws here, so PageFactory.createInstance propagates
        // this exception rather than returning null.
        if (context instanceof Activity) {
            super.attachContext(context);
        } else {
            throw new IllegalArgumentException("context must from activity");
        }
    }

    public Activity getActivity() {
        // Null until attachContext has run.
        return (Activity) context;
    }

    public abstract void handleActivityResult(int requestCode, int resultCode, Intent data);

    public void onRestoreState(Bundle savedInstanceState) {
    }

    /**
     * 回调支付成功
     */
    protected void notifySuccess() {
        // Each notify method does nothing while no callback is set.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 回调取消支付
     */
    protected void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void onCleanup() {
    }

    /**
     * 回调支付失败
     *
     * @param errorMessage 失败的错误信息
     */
    protected void notifyError(String errorMessage) {
        if (callback != null) {
            callback.onError(errorMessage);
        }
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }
}
