/*
 * Thin wrapper over android.util.Log.i with a tag the caller gives.
 */
package app.log;

import android.util.Log;

public class LogUtil {

    public static void infoWithTag(String tag, String message) {
        Log.i(tag, message);
    }
}
