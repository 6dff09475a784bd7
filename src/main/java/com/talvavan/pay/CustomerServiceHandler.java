/*
 * One-method contact hook; NetworkHelper.getSupportHandler returns one that forwards to the app's
 * listener.
 */
package com.talvavan.pay;

import android.app.Activity;

/**
 * Puts the user in touch with customer service about a payment.
 */
public interface CustomerServiceHandler {
    void contact(Activity activity);
}
