/*
 * Stand-in for the maker's push client, which no registry serves: init and setMessageHandler as the
 * app calls them; deliver(message) hands a message that arrived to the handler, as the push
 * service would.
 */
package com.velviria.push.core;

import android.content.Context;

public class PushManager {

    /** Receives a push message's JSON text. */
    public interface MessageHandler {
        void onMessage(Context context, String message);
    }

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private String appKey;
    private MessageHandler messageHandler;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    /** Hands a message that arrived for this app to its handler; false when none is set. */
    public boolean deliver(String message) {
        if (messageHandler == null || context == null) {
            return false;
        }
        messageHandler.onMessage(context, message);
        return true;
    }
}
