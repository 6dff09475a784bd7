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
}
