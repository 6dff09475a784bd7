package oms.mmc.fortunetelling.fate.year_2021.mll.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

import oms.mmc.numerology.CalendarUtils;
import oms.mmc.numerology.Lunar;

/**
 * 生肖计算辅助类
 */
public class ZodiacHelper {
    public final static Calendar BASE_CALENDAR = new GregorianCalendar(1901, 0, 1); // 1901 1 1

    /**
     * 根据阳历来生成生肖
     */
    public static int getZodiacIndex(Calendar calendar) {
        // This is the Gregorian month, 1–12. It also picks the solar term at index (month - 1) *
        // 2, which is 4 for March.
        final int year = calendar.get(Calendar.YEAR);
        final int lunarMonth = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        CalendarUtils.resetTime(calendar);

        // Months since January: before the month's jie term the day is still in the branch of
        // month - 1 (子 = 0 for early January).
        int zodiac = (int) CalendarUtils.getMonthsBetween(BASE_CALENDAR, calendar) - (year - 1901) * 12;
        int term = Lunar.getSolarTermDay(year, (lunarMonth - 1) * 2);

        // On or after that term's day the month's own branch begins (丑 from 小寒 in January).
        if (day >= term) {
            zodiac++;
        }

        return zodiac % 12;
    }

    public static int getLunarZodiacIndex(Lunar lunar) {
        // Rotates the remainder by six: 0–5 become 6–11 and 6–11 become 0–5, so 8 gives 2.
        int index = lunar.getCyclicalDay() % 12;
        if (index >= 6) {
            index -= 6;
        } else {
            index += 6;
        }
        return index;
    }
}
