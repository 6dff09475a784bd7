/*
 * Two page hooks; NetworkHelper.getPayNavigator maps both of them to PayActionListener.
 */
package com.talvavan.pay;

import android.app.Activity;

/** Opens the pages the pay screen links to. */
public interface PayNavigator {

    void openPayHelp(Activity activity);

    void openVipIntro(Activity activity);
}
