/*
 * Passes clicks on to onViewClick at most once per 500 ms for each listener instance.
 */
package oms.mmc.util;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a click coming within half a second of the last one it took.
 */
public abstract class DebounceClickListener implements View.OnClickListener {

    private static final long INTERVAL_MS = 500;

    /**
     * Starting at minus the interval lets the first click through, since elapsedRealtime is never
     * negative.
     */
    private long lastClick = -INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The gap is measured from the last accepted click: clicks at 1000, 1300 and 1600 ms run,
        // are skipped and run.
        if (now - lastClick >= INTERVAL_MS) {
            lastClick = now;
            onViewClick(v);
        }
    }

    protected abstract void onViewClick(View v);
}
