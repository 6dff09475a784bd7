/*
 * An invisible activity that receives the result intent from the WeChat app and passes it to the
 * WeChat SDK for parsing. It closes as soon as any response is delivered.
 */
package oms.mmc.pay.wxpay;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import oms.mmc.app.BaseMMCActivity;

/**
 * 微信支付回调界面
 */
public class BaseWXPayEntryActivity extends BaseMMCActivity implements IWXAPIEventHandler {

    protected IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the window is created with no visible UI.
        setTheme(android.R.style.Theme_NoDisplay);
        super.onCreate(savedInstanceState);
        WXPayCallbackManager.getInstance().getListener();
        // Uses the same resolved pay id as WXPayHelper, so the SDK handle matches the one that
        // sent the request.
        api = WXPayUtils.createApi(this, WXPayConfig.resolvePayId(this));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that getIntent returns it, then parses it with the api created
        // in onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /** The pay screen confirms the order with the server when it resumes, so this screen closes. */
    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
