/*
 * Runs an Alipay payment off the main thread and hands the SDK's result back through
 * AliPayHandler. The constructor creates the handler and fires onInitFinished at once. startPay
 * then blocks a new thread on PayTask.pay and posts the result, tagged with the order id, for the
 * handler to dispatch.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 封装支付宝支付操作
 */
public class AliPayTask {

    public static final String TAG = AliPayTask.class.getSimpleName();

    private Handler handler;
    private oms.mmc.pay.request.PayCallback callback;

    public AliPayTask(Activity activity, oms.mmc.pay.request.PayCallback callback) {
        this.callback = callback;
        // The no-argument Handler binds to the constructing thread's Looper, so the task must be
        // built on a thread that has one, normally the main thread, and results are delivered
        // there.
        handler = new AliPayHandler(activity, this.callback);
        notifyPayStart();
    }

    /**
     * 调用发起支付
     */
    public void startPay(final Activity activity, final String orderId, final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(activity);
                // 同步调用支付，需在子线程中执行
                String result = alipay.pay(orderInfo, true); //参数2：是否展示付款过弹窗，true展示，false不展示

                String orderIdLog = "[AliPay] alipay orderid 订单ID : " + orderId;
                String orderInfoLog = "[AliPay] alipay orderinfo 订单信息 : " + orderInfo;

                // 构造Message
                Message msg = new Message();
                // AliPayHandler only acts on the parsed status when what equals 1.
                msg.what = 1;
                msg.obj = result;

                // 将订单放入Bundle，便于Handler接收
                Bundle data = new Bundle();
                data.putString("action_id", orderId);
                msg.setData(data);

                // 交给Handler处理结果
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    protected void notifyPayStart() {
        if (callback != null) {
            callback.onInitFinished();
        }
    }
}
