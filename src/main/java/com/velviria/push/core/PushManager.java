package com.velviria.push.core;

import android.content.Context;

/**
 * Entry of the push module: the app registers with its key and gives the handler that receives
 * each push message.
 */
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
