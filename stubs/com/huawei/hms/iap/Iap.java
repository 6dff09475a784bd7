/* Stand-in for Huawei HMS IAP (not served): hands out the IapClient. */
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

    public static IapClient getIapClient(Activity activity) {
        // The activity is ignored here, unlike HMS, whose client is bound to the activity passed
        // in.
        return new IapClient();
    }
}
