/*
 * Static setup for the pay module plus per-screen pay calls. init stores the HMAC credentials and
 * the sandbox flag in PayApi and keeps the app's PayActionListener. The support handler and the
 * navigator forward to that listener. The instance methods start a payment on one channel: Alipay
 * runs its SDK off the main thread and reports through resultListener, WeChat gets a PayReq built
 * from the charge JSON, and the web channels open a URL. release clears resultListener.
 */
package com.talvavan.pay;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.talvavan.pay.api.PayApi;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import oms.mmc.pay.alipay.AliPayResult;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.PreferenceUtils;
import oms.mmc.util.TimeUtils;

/**
 * Entry of the pay module: init hands the app's HMAC credentials and sandbox flag to PayApi and
 * keeps the app's action listener, which also serves as its customer-service contact.
 */
public class NetworkHelper {

    /**
     * Set by init. The adapters below read it at call time, so a later init redirects them.
     */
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
        // Null until init has run with a listener, so callers must handle a null handler.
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
        // Walks down the wrapper chain until it reaches an Activity or a context that is not a
        // wrapper. The base == context check stops a wrapper that returns itself from looping
        // forever.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        // A null base ends the walk and counts as destroyed. An end that is not an Activity, such
        // as the application context, counts as alive.
        return context == null || (context instanceof Activity && isActivityFinished((Activity) context));
    }

    public static boolean isActivityFinished(Activity activity) {
        return ActivityUtils.isActivityFinished(activity);
    }

    private static PayListener payListener;
    /**
     * Unlike the static listeners this belongs to one instance; payByAlipay sets it and release
     * clears it.
     */
    private PayResultListener resultListener;

    /** The listener of the pay screen's steps; none unless the app gives one. */
    public static PayListener getPayListener() {
        return payListener;
    }

    /** The pay screen's help page is the app's pay action, its VIP page the app's extra action. */
    public static PayNavigator getPayNavigator() {
        if (actionListener == null) {
            return null;
        }
        return new PayNavigator() {
            @Override
            public void openPayHelp(Activity activity) {
                actionListener.onAction(activity);
            }

            @Override
            public void openVipIntro(Activity activity) {
                actionListener.onExtraAction(activity);
            }
        };
    }

    /** True when the WeChat app is installed, which its pay channels need. */
    public static boolean isWechatPayAvailable(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is absent, which gives the
        // false case.
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature, boolean register) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        if (register) {
            api.registerApp(appId);
        }
        return api;
    }

    /** "mm:ss". */
    public static String formatCountdownShort(long millis) {
        return TimeUtils.formatSeconds((int) (millis / 1000));
    }

    /** "HH:mm:ss", hours beyond a day included. */
    public static String formatCountdownLong(long millis) {
        long seconds = millis / 1000;
        // Example: 90061000 ms is 90061 s, which is 25 h 1 min 1 s and prints as "25:01:01"; hours
        // are not wrapped at 24.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The time in milliseconds, 0 when the text does not match the pattern. */
    public static long parseTime(String pattern, String text) {
        try {
            // A NullPointerException from a null pattern or text also gives 0, the same as
            // unparseable text, so 0 cannot be told apart from the epoch.
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Whole hours from now until the time, negative when it has passed. */
    public static long hoursUntil(long timeMillis) {
        // Integer division truncates toward zero: 90 minutes ahead gives 1, and a time 30 minutes
        // past gives 0, not -1.
        return (timeMillis - System.currentTimeMillis()) / (3600 * 1000);
    }

    /** Pays with the Alipay SDK on its own thread; the result comes back on the main thread. */
    public void payByAlipay(final Activity activity, final String orderInfo, PayResultListener listener) {
        // The result is delivered to whatever this field holds when it arrives, so a later
        // payByAlipay or release changes who hears it.
        resultListener = listener;
        new Thread(() -> {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on the worker thread.
            String status = new AliPayResult(new PayTask(activity).pay(orderInfo, true)).getResultStatus();
            activity.runOnUiThread(() -> {
                PayResultListener result = resultListener;
                if (result == null) {
                    return;
                }
                // "9000" and "8000" lead to onPayConfirm, "6001" to onPayCancel, and any other
                // status to onPayFail.
                if ("9000".equals(status) || "8000".equals(status)) {
                    result.onPayConfirm();
                } else if ("6001".equals(status)) {
                    result.onPayCancel();
                } else {
                    result.onPayFail();
                }
            });
        }).start();
    }

    /**
     * Sends the charge's pay request to WeChat: JSON with appid, partnerid, prepayid, noncestr,
     * timestamp, package and sign. The screen asks the server for the order when the user returns.
     */
    public void payByWechat(Activity activity, String charge, PayResultListener listener) {
        try {
            JSONObject json = new JSONObject(charge);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            // The app id is stored before sending, so it is kept even if the send then fails.
            PreferenceUtils.put(activity, "talvavan_pay_wx_app_id", req.appId);
            // A false from sendReq and a charge missing any of the seven keys end the same way:
            // onPayError with a message, then onPayFail. Success is never reported here.
            if (!createWXAPI(activity, req.appId, false, true).sendReq(req)) {
                listener.onPayError("WeChat did not take the pay request");
                listener.onPayFail();
            }
        } catch (JSONException e) {
            listener.onPayError(e.getMessage());
            listener.onPayFail();
        }
    }

    /** Opens the charge's WeChat H5 pay page; the screen asks for the order when the user returns. */
    public void payByWechatH5(Activity activity, String url, PayResultListener listener) {
        // Only opens the URL with ACTION_VIEW; nothing is reported to the listener.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the charge's Alipay web pay page; the screen asks for the order when the user returns. */
    public void payByAlipayWap(Activity activity, String url, PayResultListener listener) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Drops the screen that waits for a result. */
    public void release() {
        // Call this when the screen goes away; a pending Alipay result then finds null and is
        // ignored.
        resultListener = null;
    }
}
