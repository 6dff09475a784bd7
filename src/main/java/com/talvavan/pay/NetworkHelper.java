package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.talvavan.pay.api.PayApi;

/**
 * Entry of the pay module: init hands the app's HMAC credentials and sandbox flag to PayApi and
 * keeps the app's action listener, which also serves as its customer-service contact.
 */
public class NetworkHelper {

    private static PayActionListener actionListener;

    /**
     * @param test    true for the sandbox pay hosts
     * @param appKey  the HMAC user name the pay server knows the app by
     * @param payKey  the HMAC key
     */
    public static void init(boolean test, String appKey, String payKey, PayActionListener listener) {
        PayApi.setSandbox(test);
        PayApi.setHmacUsername(appKey);
        PayApi.setHmacKey(payKey);
        actionListener = listener;
    }

    /** Customer service for payments is the app's pay action. */
    public static CustomerServiceHandler getSupportHandler() {
        if (actionListener == null) {
            return null;
        }
        return new CustomerServiceHandler() {
            @Override
            public void contact(Activity activity) {
                actionListener.onAction(activity);
            }
        };
    }

    /** True when the context is, or wraps, an Activity that is finishing or gone. */
    public static boolean isContextDestroyed(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return context == null || (context instanceof Activity && isActivityFinished((Activity) context));
    }

    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
