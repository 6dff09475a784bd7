/*
 * Receives the hand-off at the end of a Huawei purchase and asks the HMS IAP client whether the
 * in-app purchase environment is ready for the given activity. startPay keeps the activity and
 * callback in the shared instance, then starts the asynchronous isEnvReady task. This class itself
 * listens for that task's failure and cancellation, and passes either on to the callback as an
 * error message.
 */
package com.talvavan.pay.huawei;

import android.app.Activity;

import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.IsEnvReadyResult;

/**
 * 描述: 华为支付
 */
public class HuaweiPayManager implements OnFailureListener, OnCanceledListener {

    private Activity activity;
    private PayCallback callback;

    private HuaweiPayManager() {
    }

    public static HuaweiPayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 检测IAP环境是否就绪
     */
    private void checkEnvReady() {

        // 创建IapClient对象
        IapClient iapClient = Iap.getIapClient(activity);

        // 调用IAP的isEnvReady接口
        Task<IsEnvReadyResult> task = iapClient.isEnvReady();
        // All three listeners are registered with the activity as their scope, and the failure and
        // cancel listeners are this instance.
        task.addOnSuccessListener(activity, new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
            }
        }).addOnFailureListener(activity, this).addOnCanceledListener(activity, this);
    }

    @Override
    public void onFailure(Exception e) {
        if (callback != null) {
            callback.onError(e.getMessage());
        }
    }

    @Override
    public void onCanceled() {
        // Cancellation is reported as an error with the fixed text "cancelled".
        if (callback != null) {
            callback.onError("cancelled");
        }
    }

    /**
     * 开始支付
     *
     * @param productId 商品ID
     * @param orderId   订单ID
     * @param paymentId paymentId
     */
    public void startPay(Activity activity, int type, String productId, String orderId, String channelId, String paymentId, PayCallback callback) {
        // Replaces the earlier activity and callback, so only the latest caller receives failures.
        this.activity = activity;
        this.callback = callback;

        checkEnvReady();
    }

    private static final class SingletonHolder {
        private static final HuaweiPayManager INSTANCE = new HuaweiPayManager();
    }
}
