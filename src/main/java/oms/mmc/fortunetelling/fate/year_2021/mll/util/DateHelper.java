/*
 * Static helpers that turn date parts or date strings into compact codes: formatDateCode joins the
 * year, zero-padded month, day and hour with a trailing "00"; parseDateToLong turns a
 * dash-separated date into a yyyyMMdd long; toShortDate rewrites a "yyyy年MM月dd日" string as
 * "yy-MM-dd".
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {
    /**
     * 产生日期代码
     *
     * @param year  年
     * @param month 小写月
     * @param day   日小写
     * @param hour  小时24小时
     */
    public static String formatDateCode(int year, int month, int day, int hour) {
        String y = year + "";
        String m = month <= 9 ? "0" + month : month + "";
        String d = day <= 9 ? "0" + day : day + "";
        String h = hour <= 9 ? "0" + hour : hour + "";

        // For (2021, 3, 5, 14) this gives "2021" + "03" + "05" + "14" + "00" = "202103051400".
        return y + m + d + h + "00";
    }

    public static long parseDateToLong(String date) {
        int[] intYMD = new int[3];
        String[] ymds = date.split("-");
        int index = 0;
        for (String ymd : ymds) {
            int i = Integer.valueOf(ymd);
            if (index == 0) {
                // A first field of 100 or less is read as a two-digit year, so "21-3-5" becomes
                // 2021 and then 20210305.
                if (i <= 100) {
                    intYMD[index] = i + 2000;
                } else {
                    intYMD[index] = i;
                }
            } else {
                intYMD[index] = i;
            }

            index++;
        }
        String s = intYMD[1] > 9 ? "" + intYMD[1] : "0" + intYMD[1];
        String d = intYMD[2] > 9 ? "" + intYMD[2] : "0" + intYMD[2];
        return Long.parseLong(intYMD[0] + s + d);
    }

    public static String toShortDate(String strDate) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date=null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String format = sdf1.format(date);
        // Dropping the first two characters turns "2021-03-05" into "21-03-05".
        return  format.substring(2,format.length());
    }
}
