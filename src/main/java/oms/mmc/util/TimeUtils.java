/*
 * Formats a count of seconds as zero-padded minutes and seconds.
 */
package oms.mmc.util;

import java.util.Locale;

public class TimeUtils {

    /** "mm:ss", minutes beyond an hour included, for example 899 → "14:59". */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
