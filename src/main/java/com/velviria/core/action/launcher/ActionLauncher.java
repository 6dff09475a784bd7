/*
 * Dispatches an action code with its content. A download goes straight to DownLoadAppService with
 * the content as the "PUSH_APP_URL_DATA" extra, while web and link actions need a
 * BaseActionHandler set beforehand.
 */
package com.velviria.core.action.launcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velviria.core.action.base.BaseActionHandler;
import com.velviria.core.action.messagehandle.DownLoadAppService;

/**
 * Runs an action by its code: "1" opens the content as a web page, "2" as a link in the app, "3"
 * downloads the app its content describes (DownLoadAppService).
 */
public class ActionLauncher {

    public static final String ACTION_WEB = "1";
    public static final String ACTION_LINK = "2";
    public static final String ACTION_DOWNLOAD = "3";

    private BaseActionHandler actionHandler;

    public void setActionHandler(BaseActionHandler handler) {
        actionHandler = handler;
    }

    /** Returns false when the action is unknown, or no handler is set for one that needs it. */
    public boolean launch(Context context, String action, String actionContent) {
        // Empty or null content fails every action, and it is checked before the code.
        if (TextUtils.isEmpty(actionContent)) {
            return false;
        }
        // The download code is checked before the handler test, so it works even when no handler
        // is set.
        if (ACTION_DOWNLOAD.equals(action)) {
            Intent intent = new Intent(context, DownLoadAppService.class);
            intent.putExtra("PUSH_APP_URL_DATA", actionContent);
            context.startService(intent);
            return true;
        }
        if (actionHandler == null) {
            return false;
        }
        if (ACTION_WEB.equals(action)) {
            actionHandler.openWebPage(context, actionContent);
        } else if (ACTION_LINK.equals(action)) {
            actionHandler.handleLink(context, actionContent);
        } else {
            // An unknown code such as "4" returns false without touching the handler.
            return false;
        }
        return true;
    }
}
