/*
 * Single-method click callback; ViewUtils hands it to a ripple view's listener.
 */
package oms.mmc.mll.contract;

import android.view.View;

public interface ClickCallback {
    void onClick(View v);
}
