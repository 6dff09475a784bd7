package com.velviria.talvavan.login.session;

import android.content.Context;

/**
 * <p>
 * 帐户登录、注销等基础功能所提供的外部能力，方便其它组件调用
 * </p>
 */
public interface AccountApi {
    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 设置自动登录
     */
    void setAutoLogin(Context context, boolean isAuto);

    /**
     * 使用已有的 token 重新登录，结果通过 callback 回调
     */
    abstract void login(Context context,String accessToken,String refreshToken,LoginManager.ResultCallback callback);


}
