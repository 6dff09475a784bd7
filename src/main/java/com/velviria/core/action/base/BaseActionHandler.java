/*
 * ActionLauncher calls openWebPage for code "1" and handleLink for "2"; subclasses decide how
 * either is opened.
 */
package com.velviria.core.action.base;

import android.content.Context;

/**
 * What the app does for an action that a push message or a launch ad carries: open a web page,
 * or open a link in the app.
 */
public abstract class BaseActionHandler {

    public abstract void openWebPage(Context context, String url);

    public abstract void handleLink(Context context, String url);
}
