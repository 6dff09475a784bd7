/*
 * Turns a year-month-day string into a Calendar, splitting on a separator the caller gives and
 * expanding short years.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.date;

import java.util.Calendar;

public class DateParser {

    public static Calendar parseDate(String dateString ,String splitFlag) {
        int[] date = new int[3];
        // split takes a regular expression, so a separator such as "." or "|" must be escaped by
        // the caller.
        String[] splitDate = dateString.split(splitFlag);
        int i = 0;
        for(String data : splitDate){
            int dataTemp = Integer.valueOf(data);
            if(i == 0){
                // Years of 100 or less get 2000 added, so "21-3-5" split on "-" gives year 2021,
                // month index 2 and day 5.
                if (dataTemp<=100) {
                    dataTemp+=2000;
                }
                date[0] = dataTemp;
            } else{
                // More than three parts overflow the array and throw. Fewer parts leave the later
                // slots at 0.
                date[i]=dataTemp;
            }
            i++;
        }
        final Calendar calendar = Calendar.getInstance();
        // Calendar months count from zero, hence the minus one. Hour and minute keep the current
        // time from getInstance.
        calendar.set(date[0], date[1]-1, date[2]);
        return calendar;
    }
}
