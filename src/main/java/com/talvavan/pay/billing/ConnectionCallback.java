package com.talvavan.pay.billing;

/**
 * 计费连接回调接口
 */
public interface ConnectionCallback {
    /**
     * 计费服务连接成功时调用
     */
    void onConnected();

    /**
     * 计费服务连接失败或断开时调用
     */
    void onDisconnected();
}
