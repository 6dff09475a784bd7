/*
 * Static wrappers around android.util.Log, gated by the public isDebug flag. Either setDebugMode
 * or assigning the flag directly changes it for the whole process.
 */
package oms.mmc.util;

import android.util.Log;

/**
 * The app's log switch and log calls; nothing is written while debug is off, except errors.
 */
public class Logger {

    public static boolean isDebug = false;

    public static void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    public static void debug(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        // log is the same as debug: a debug-level line, written only while isDebug is set.
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        // Errors skip the flag, so they are written whether or not debug is on.
        Log.e(tag, msg, e);
    }
}
