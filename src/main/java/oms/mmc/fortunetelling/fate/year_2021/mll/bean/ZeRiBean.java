/*
 * Holds one record of strings plus an id and an icon flag. Its helpers split ji, yi and jishi on
 * the 、 separator or swap that separator for spaces, and turn time into a Calendar through
 * DateParser.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;
import java.util.Calendar;

import oms.mmc.fortunetelling.fate.year_2021.mll.date.DateParser;

public class ZeRiBean implements Serializable {

    private long id;
    private String title;
    private String time;
    private String ji;
    private String yi;
    private String jishi;
    private boolean isShowIcon;


    public Calendar getCalendar() {
        // time must be set first; it is passed with "-" as the separator.
        return DateParser.parseDate(time, "-");
    }

    public long getId() {
        return id;
    }

    public String getJi() {
        return ji;
    }

    public String[] getJiArray() {
        // Example: "a、b" gives ["a", "b"] here and "a b" from getJiString. A null ji throws
        // NullPointerException, and an empty one yields a single empty string.
        return ji.split("、");
    }

    public String getJiString() {
        return ji.replace("、", " ");
    }

    public String getJishi() {
        return jishi;
    }

    public String[] getjiShiArray() {
        return jishi.split("、");
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getYi() {
        return yi;
    }

    public String[] getYiArray() {
        return yi.split("、");
    }

    public String getYiString() {
        return yi.replace("、", " ");
    }

    public boolean isShowIcon() {
        return isShowIcon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setJishi(String jishi) {
        this.jishi = jishi;
    }

    public void setShowIcon(boolean showIcon) {
        isShowIcon = showIcon;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }


}
