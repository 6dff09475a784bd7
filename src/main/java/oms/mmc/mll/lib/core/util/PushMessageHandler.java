/*
 * Each message is logged, then parsed as JSON. A "pay" action goes to PayActionHelper and stops
 * there. Any other action goes with its content to a new ActionLauncher that uses ActionHandler.
 * Text that fails to parse, or that has no action, is only logged as a warning.
 */
package oms.mmc.mll.lib.core.util;

import android.content.Context;
import android.util.Log;

import com.velviria.core.action.launcher.ActionLauncher;
import com.velviria.push.core.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

import oms.mmc.mll.util.ActionHandler;

/**
 * Receives the app's push messages, JSON {"action": ..., "actionContent": ...}: "pay" runs the pay
 * action; the launcher's codes open a web page or link, or download an app.
 */
public class PushMessageHandler implements PushManager.MessageHandler {

    public static final String ACTION_PAY = "pay";

    @Override
    public void onMessage(Context context, String message) {
        Log.i("PushMessageHandler", message);
        try {
            JSONObject json = new JSONObject(message);
            // getString throws JSONException when the key is missing, which the catch below turns
            // into the warning.
            String action = json.getString("action");
            if (ACTION_PAY.equals(action)) {
                PayActionHelper.handleAction(context);
                return;
            }
            ActionLauncher launcher = new ActionLauncher();
            launcher.setActionHandler(new ActionHandler());
            // optString gives an empty string when actionContent is missing, so the launcher
            // always gets non-null content.
            launcher.launch(context, action, json.optString("actionContent"));
        } catch (JSONException e) {
            Log.w("PushMessageHandler", "not a push action: " + message);
        }
    }
}
