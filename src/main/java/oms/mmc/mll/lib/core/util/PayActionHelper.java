/*
 * A single static entry that hands the context to the customer-service helper.
 */
package oms.mmc.mll.lib.core.util;

import android.content.Context;

import oms.mmc.mll.util.CustomerServiceHelper;

/**
 * The pay module's action button: the user asks for help with a payment, so the customer-service
 * chat opens.
 */
public class PayActionHelper {

    public static void handleAction(Context context) {
        CustomerServiceHelper.startService(context);
    }
}
