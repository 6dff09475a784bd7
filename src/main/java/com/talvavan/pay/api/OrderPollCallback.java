/*
 * Handles the reply to one order lookup in a polling chain started by PayApi.pollOrder. A paid
 * order goes straight to the callback. A missing body, an unpaid order or a failed request
 * schedules a retry runnable on the handler after 1500 ms, which calls pollOrder again with
 * attempt plus one. Once attempt is above 2, whatever body is present is delivered instead.
 */
package com.talvavan.pay.api;

import android.content.Context;
import android.os.Handler;

import com.talvavan.pay.NetworkHelper;
import com.talvavan.pay.PayResultCallback;
import com.talvavan.pay.model.PayOrderModel;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

// Queries the order again after a delay until it is paid or the attempts run out.
final class OrderPollCallback extends JsonCallback<PayOrderModel> {

    /**
     * These fields hold everything the next poll needs, and the retry runnables read them to call
     * pollOrder again.
     */
    final Context context;
    final String tag;
    final String orderId;
    final Handler handler;
    final GetRequest request;
    final int attempt;
    final PayResultCallback callback;

    OrderPollCallback(Context context, int attempt, PayResultCallback payResultCallback, Handler handler, String tag, String orderId, GetRequest getRequest) {
        this.context = context;
        this.attempt = attempt;
        callback = payResultCallback;
        this.handler = handler;
        this.tag = tag;
        this.orderId = orderId;
        this.request = getRequest;
    }

    @Override
    public void onError(Response<PayOrderModel> response) {
        // A destroyed context stops the chain: there is no callback and no retry, and on this
        // error path nothing is reported either.
        if (NetworkHelper.isContextDestroyed(context)) {
            return;
        }
        // A chain started at attempt 0 retries after attempts 0, 1 and 2 and delivers at attempt
        // 3, so four requests in all, spaced 1.5 s apart.
        if (attempt > 2) {
            if (callback != null) {
                callback.onResult(response.body());
            }
        } else {
            handler.postDelayed(new PollRetryRunnableAlt(this), 1500);
        }
        // The failure is reported whether this attempt retries or ends the chain.
        PayApi.reportRequestError(context, request, response);
    }

    @Override
    public void onSuccess(Response<PayOrderModel> response) {
        if (NetworkHelper.isContextDestroyed(context)) {
            return;
        }
        // A null body counts as not done, the same as an unpaid order, so only a paid order ends
        // the chain before the attempts run out.
        if (response.body() == null || !response.body().isPay()) {
            if (attempt > 2) {
                if (callback != null) {
                    callback.onResult(response.body());
                }
            } else {
                handler.postDelayed(new PollRetryRunnable(this), 1500);
            }
        } else if (callback != null) {
            callback.onResult(response.body());
        }
    }
}
