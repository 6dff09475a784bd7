/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served): no Alipay app or server is
 * here, so every payment ends as if the user cancelled it (result status 6001).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        // The orderInfo and showLoading arguments are ignored; the Alipay SDK opens its payment
        // flow with them.
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
