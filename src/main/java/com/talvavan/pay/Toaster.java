/*
 * Short-duration Toast helpers. showText does the same as show, and showResource takes a string
 * resource id.
 */
package com.talvavan.pay;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class Toaster {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showResource(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }
}
