/*
 * Static analytics reporter over MobclickAgent. reportPayPageOpen must come first, because it
 * stores the application context that trackEvent needs; events sent before it are dropped
 * silently. start and end time the screen with elapsedRealtime, which ignores wall-clock changes.
 * Order and result events pack their fields into one label joined by "|".
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.talvavan.pay.model.CouponModel;
import com.umeng.analytics.MobclickAgent;

/** The pay screen's events, reported through the app's analytics. */
public class PayStatistics {

    private static Context appContext;
    private static long startedAt;

    public static void reportPayPageOpen(Activity activity) {
        appContext = activity.getApplicationContext();
        trackEvent("V3_Pay_Open", activity.getClass().getSimpleName());
    }

    public static void trackEvent(String event, String label) {
        if (appContext != null) {
            MobclickAgent.onEvent(appContext, event, label);
        }
    }

    /** Starts timing the pay screen. */
    public static void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    /** Reports how many seconds the pay screen was open. */
    public static void end() {
        // The duration is in whole seconds. If end is called without start, it measures from boot,
        // because startedAt is still 0.
        trackEvent("V3_Pay_Duration", String.valueOf((SystemClock.elapsedRealtime() - startedAt) / 1000));
    }

    public static void trackOrderCreated(String orderId, String subject, String amount, String moduleTitle,
                                         CouponModel coupon, String discount) {
        // Example: order A1, subject S, amount 9.9, title T and no coupon give "A1|S|9.9|T"; a
        // coupon appends "|name|discount".
        trackEvent("V3_Pay_Order", orderId + "|" + subject + "|" + amount + "|" + moduleTitle + couponLabel(coupon, discount));
    }

    public static void trackPayResult(String orderId, String subject, String amount, String channel, boolean success,
                                      String moduleTitle, CouponModel coupon, String discount) {
        trackEvent(success ? "V3_Pay_Success" : "V3_Pay_Fail",
                orderId + "|" + subject + "|" + amount + "|" + channel + "|" + moduleTitle + couponLabel(coupon, discount));
    }

    public static void trackCouponUsed(Activity activity, CouponModel coupon, String discount) {
        // Reports through the given activity, so unlike trackEvent it works even before
        // reportPayPageOpen.
        MobclickAgent.onEvent(activity, "V3_Pay_Coupon_Used", couponLabel(coupon, discount));
    }

    private static String couponLabel(CouponModel coupon, String discount) {
        return coupon == null ? "" : "|" + coupon.getName() + "|" + discount;
    }
}
