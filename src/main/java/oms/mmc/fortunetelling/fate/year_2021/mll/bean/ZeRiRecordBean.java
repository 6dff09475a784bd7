/*
 * Carries the same seven values as ZeRiBean in a plain holder that has no splitting or date
 * helpers and does not implement Serializable.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

public class ZeRiRecordBean {

    private long id;
    private boolean showIcon;
    private String ji;
    private String yi;
    private String title;
    private String jishi;
    private String time;

    /**
     * Leaves every String null, id at 0 and showIcon false until setters run.
     */
    public ZeRiRecordBean() {
    }

    /**
     * The parameter order (id, title, time, ji, yi, showIcon, jishi) differs from the field order,
     * and five parameters are Strings, so swapped arguments still compile.
     */
    public ZeRiRecordBean(long id, String title, String time, String ji, String yi, boolean showIcon, String jishi) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.ji = ji;
        this.yi = yi;
        this.showIcon = showIcon;
        this.jishi = jishi;
    }

    public long getId() {
        return id;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public String getJi() {
        return ji;
    }

    public String getYi() {
        return yi;
    }

    public String getTitle() {
        return title;
    }

    public String getJishi() {
        return jishi;
    }

    public String getTime() {
        return time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJishi(String jishi) {
        this.jishi = jishi;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
