/*
 * guard only takes and releases the SyncGuard class lock, so it blocks while another thread holds
 * that lock.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.net;

import android.content.Context;

public class SyncGuard {
    public static void guard(Context context) {
        synchronized (SyncGuard.class) {
        }
    }
}
