/*
 * Keeps one registered WeChat pay callback, together with the activity that owns it, in a shared
 * instance so that another activity can find and call it. register stores both, getCallback
 * returns the callback only while that activity exists and is not finishing, and unregister clears
 * both references.
 */
package com.talvavan.pay.wx;

import android.app.Activity;

/**
 * <p>描述：微信支付回调管理器</p>
 */
public class WXPayCallbackManager {
    private Activity activity;
    private WXPayCallback callback;

    private WXPayCallbackManager() {
        // 防止外部实例化
    }

    public static WXPayCallbackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取微信支付回调，Activity已结束或未注册时返回null<br>
     * 注意：使用完毕之后，请执行反注册{@link #unregister()}
     */
    public WXPayCallback getCallback() {
        // Returns null once the owner is finishing, so a result that arrives after that screen
        // closes is not delivered.
        if (activity != null && !activity.isFinishing() && callback != null) {
            return callback;
        }
        return null;
    }

    /**
     * 注册微信支付回调
     *
     * @param activity 当前微信支付回调将要被接收的Activity
     * @param callback 微信支付回调接口
     */
    public void register(Activity activity, WXPayCallback callback) {
        // Replaces any earlier pair, so only the most recent registration receives results.
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 取消注册
     */
    public void unregister() {
        // Clearing the activity also drops the reference the shared instance would otherwise keep
        // to it.
        this.callback = null;
        this.activity = null;
    }

    /**
     * 静态内部类的单例
     */
    private static class SingletonHolder {
        private static final WXPayCallbackManager INSTANCE = new WXPayCallbackManager();
    }
}
