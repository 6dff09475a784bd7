/*
 * Base for payment channels that start paying from a token and report through a callback.
 */
package oms.mmc.pay.request;

import android.content.Context;

public abstract class PayChannel {
    public abstract void startPay(Context context, String token, String channel, PayCallback callback);
}
