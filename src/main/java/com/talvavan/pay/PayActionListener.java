/*
 * Passed to NetworkHelper.init. onAction backs the help and support links, onExtraAction the VIP
 * page.
 */
package com.talvavan.pay;

import android.content.Context;

/**
 * The app's answer to the pay module's action buttons.
 */
public interface PayActionListener {
    void onAction(Context context);

    void onExtraAction(Context context);
}
