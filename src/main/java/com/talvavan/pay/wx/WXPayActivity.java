package com.talvavan.pay.wx;

import android.content.Intent;
import android.os.Bundle;

import com.talvavan.pay.NetworkHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import oms.mmc.app.BaseActivity;
import oms.mmc.util.PreferenceUtils;

/**
 * <p>描述：微信支付Activity</p>
 */
public class WXPayActivity extends BaseActivity implements IWXAPIEventHandler {
    protected IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so no window is shown; this activity only relays the SDK
        // intent.
        setTheme(android.R.style.Theme_NoDisplay);
        super.onCreate(savedInstanceState);

        // CallbackManager
        WXPayCallbackManager.getInstance().getCallback();

        // 处理当前登录AppID
        // App id saved under this preference key; empty string when none was saved.
        String appId = (String) PreferenceUtils.get(this, "talvavan_pay_wx_app_id", "");
        api = NetworkHelper.createWXAPI(this, appId, false, true);
        // Handles the launching intent, then closes: a no-display activity must finish before
        // onResume ends, whether or not the intent held an answer.
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /** Hands WeChat's answer to the screen that registered for it, then closes. */
    @Override
    public void onResp(BaseResp resp) {
        WXPayCallback callback = WXPayCallbackManager.getInstance().getCallback();
        if (callback != null) {
            callback.onPayResult(resp.errCode);
        }
        finish();
    }
}
