/*
 * Wraps one library lunar date, built from a solar date whose month counts from 0. Static helpers
 * split a cyclic day index into its stem and branch indexes and name them from the tables here. A
 * search finds the day of the month on which a solar term falls.
 */
package oms.mmc.numerology;

import android.content.Context;

import com.nlf.calendar.Solar;

import java.util.Calendar;

/**
 * A day in both calendars: its solar date (month from 0, as Calendar counts), its Chinese lunar
 * date and its place in the sixty-day cycle of stems and branches (0 is 甲子). The conversion is
 * cn.6tail's lunar calendar.
 */
public class Lunar {

    private static final String[] TIAN_GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] DI_ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] SOLAR_TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    /**
     * Built once in the constructor; every lunar query reads it.
     */
    private final com.nlf.calendar.Lunar lunar;
    private final int solarYear;
    private final int solarMonth;
    private final int solarDay;

    Lunar(int solarYear, int solarMonth, int solarDay) {
        this.solarYear = solarYear;
        this.solarMonth = solarMonth;
        this.solarDay = solarDay;
        // The library takes months from 1, hence the + 1.
        lunar = Solar.fromYmd(solarYear, solarMonth + 1, solarDay).getLunar();
    }

    /** Today. */
    public static Lunar getInstance() {
        return CalendarUtils.solarToLunar(Calendar.getInstance());
    }

    public int getSolarYear() {
        return solarYear;
    }

    public int getSolarMonth() {
        return solarMonth;
    }

    public int getSolarDay() {
        return solarDay;
    }

    /** The day's place in the sixty-day cycle, 0 (甲子) to 59 (癸亥). */
    public int getCyclicalDay() {
        int gan = lunar.getDayGanIndex();
        int zhi = lunar.getDayZhiIndex();
        // Solves n % 10 = gan and n % 12 = zhi. For gan 1 and zhi 5, 6 - 25 + 60 = 41, and 41 % 10
        // = 1, 41 % 12 = 5. The + 60 keeps the sum positive, since the lowest value is -55.
        return (6 * gan - 5 * zhi + 60) % 60;
    }

    public static int getTianGanIndex(int cyclical) {
        // For cyclic 41 this gives 1, and getDiZhiIndex gives 5.
        return cyclical % 10;
    }

    public static int getDiZhiIndex(int cyclical) {
        return cyclical % 12;
    }

    public static String getTianGanString(Context context, int index) {
        // The context is not read. An index outside 0 to 9, or 0 to 11 for branches, throws
        // ArrayIndexOutOfBoundsException.
        return TIAN_GAN[index];
    }

    public static String getDiZhiString(Context context, int index) {
        return DI_ZHI[index];
    }

    /** The lunar date in words, e.g. 壬寅年正月初三. */
    public static String getLunarDateString(Context context, Lunar lunar) {
        return lunar.lunar.getYearInGanZhi() + "年" + lunar.lunar.getMonthInChinese() + "月" + lunar.lunar.getDayInChinese();
    }

    /**
     * The day of its month on which a solar term falls in the given year; terms count from 0 (小寒,
     * in January) to 23 (冬至), two to a month.
     */
    public static int getSolarTermDay(int year, int termIndex) {
        // Two terms per month: index 3 gives 3 / 2 + 1 = 2, February. Days 1 to 28 are then tested
        // in turn.
        int month = termIndex / 2 + 1;
        for (int day = 1; day <= 28; day++) {
            if (SOLAR_TERMS[termIndex].equals(Solar.fromYmd(year, month, day).getLunar().getJieQi())) {
                return day;
            }
        }
        // 0 means the term was not found in days 1 to 28.
        return 0;
    }
}
