/*
 * A process-wide holder for one activity and its pay listener: register fills it, clear empties
 * it, and getListener reads it. The listener is handed out only while its activity is set and not
 * finishing. A new register replaces the previous pair.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;

/**
 * 微信支付回调管理
 */
public class WXPayCallbackManager {

    private WXPayCallbackManager() {
    }

    public static WXPayCallbackManager getInstance() {
        return InstanceHolder.instance;
    }

    private OrderListener listener;
    private Activity activity;

    public OrderListener getListener() {
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        if (listener != null) {
            return listener;
        }

        return null;
    }

    /**
     * 注册回调监听
     */
    public void register(Activity activity, OrderListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 清除资源
     */
    public void clear() {
        this.listener = null;
        this.activity = null;
    }

    /**
     * With the holder idiom, the instance is built on the first getInstance call, and class
     * loading makes that thread-safe.
     */
    private static class InstanceHolder {
        private final static WXPayCallbackManager instance = new WXPayCallbackManager();
    }
}
