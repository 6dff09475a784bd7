/*
 * Static helpers on java.util.Calendar: building a Lunar from a calendar's date, clearing the time
 * of day in place, and counting whole months between two dates.
 */
package oms.mmc.numerology;

import java.util.Calendar;

/**
 * Calendar helpers of the almanac.
 */
public class CalendarUtils {

    public static Lunar solarToLunar(Calendar calendar) {
        // Calendar.MONTH counts from 0, and Lunar keeps that form and adds one itself.
        return new Lunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Sets the time of day to midnight. */
    public static void resetTime(Calendar calendar) {
        // Changes the given calendar in place; the date is kept.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** Whole months from start to end: a month counts once its day of month is reached. */
    public static long getMonthsBetween(Calendar start, Calendar end) {
        // From Jan 31 to Mar 15 this gives 0 * 12 + 2 - 0 = 2, and since day 15 is before day 31
        // the result is 1. If the end is before the start, the result is negative.
        long months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12L + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        if (end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }
}
