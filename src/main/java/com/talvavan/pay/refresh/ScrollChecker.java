/*
 * Lets a caller supply its own scroll-up test for a view.
 */
package com.talvavan.pay.refresh;

import android.view.View;

/** Decides for RefreshLayout whether its target can still scroll up. */
public interface ScrollChecker {

    boolean check(View target);
}
