/*
 * Base type holding a Context, which PageFactory attaches right after creating an instance.
 */
package oms.mmc.pay.base;

import android.content.Context;

public class ContextHolder {
    Context context;

    protected void attachContext(Context context) {
        this.context = context;
    }
}
