package com.talvavan.pay.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

//Google支付 支付结果回调
public interface PayCallback {
    //支付成功 orderId 订单号 purchase 购买信息 details 商品详情
    void onPaySuccess(String orderId, Purchase purchase, SkuDetails details);

    //支付取消
    void onCancelled();

    //支付失败
    void onError(String msg);
}
