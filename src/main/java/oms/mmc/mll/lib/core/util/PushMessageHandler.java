package oms.mmc.mll.lib.core.util;

import android.content.Context;
import android.util.Log;

import com.velviria.push.core.PushManager;

/**
 * Receives the app's push messages.
 */
public class PushMessageHandler implements PushManager.MessageHandler {

    @Override
    public void onMessage(Context context, String message) {
        Log.i("PushMessageHandler", message);
    }
}
