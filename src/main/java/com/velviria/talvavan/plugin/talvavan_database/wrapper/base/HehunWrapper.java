/*
 * Holds one marriage-matching record as callers see it: the two people's names, calendar types,
 * birthdays, Unix times, default hours and time zones. It also holds the example flag, appId,
 * extra and a list of HehunOrderWrapper orders. It matches HehunEntity field for field except for
 * the entity's row id, this order list and the spelling of the two time-zone fields.
 */
package com.velviria.talvavan.plugin.talvavan_database.wrapper.base;

import java.util.List;

public class HehunWrapper {

    /**
     * The only identifier the wrapper holds, since HehunEntity's row id has no field here.
     */
    private String contactId;
    private String maleName;
    private String maleCalendarType;
    private String maleBirthday;
    private Long maleUnixTime;
    private String maleDefaultHour;
    /**
     * Spelled Timezone with a lower-case z, against maleTimeZone in HehunEntity, so getters and
     * setters do not pair by name across the two types; femaleTimezone is the same.
     */
    private Integer maleTimezone;
    private String femaleName;
    private String femaleCalendarType;
    private String femaleBirthday;
    private Long femaleUnixTime;
    private String femaleDefaultHour;
    private Integer femaleTimezone;
    /**
     * A Boolean that may be null; an if on it unboxes and throws NullPointerException when it is
     * unset.
     */
    private Boolean isExample;
    private String appId;
    private String extra;
    /**
     * Typed to HehunOrderWrapper rather than OrderWrapper, so a plain OrderWrapper cannot be added
     * even though the two hold the same fields. It is null until set.
     */
    private List<HehunOrderWrapper> orders;

    public HehunWrapper() {
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getMaleName() {
        return maleName;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public String getMaleCalendarType() {
        return maleCalendarType;
    }

    public void setMaleCalendarType(String maleCalendarType) {
        this.maleCalendarType = maleCalendarType;
    }

    public String getMaleBirthday() {
        return maleBirthday;
    }

    public void setMaleBirthday(String maleBirthday) {
        this.maleBirthday = maleBirthday;
    }

    public Long getMaleUnixTime() {
        return maleUnixTime;
    }

    public void setMaleUnixTime(Long maleUnixTime) {
        this.maleUnixTime = maleUnixTime;
    }

    public String getMaleDefaultHour() {
        return maleDefaultHour;
    }

    public void setMaleDefaultHour(String maleDefaultHour) {
        this.maleDefaultHour = maleDefaultHour;
    }

    public Integer getMaleTimezone() {
        return maleTimezone;
    }

    public void setMaleTimezone(Integer maleTimezone) {
        this.maleTimezone = maleTimezone;
    }

    public String getFemaleName() {
        return femaleName;
    }

    public void setFemaleName(String femaleName) {
        this.femaleName = femaleName;
    }

    public String getFemaleCalendarType() {
        return femaleCalendarType;
    }

    public void setFemaleCalendarType(String femaleCalendarType) {
        this.femaleCalendarType = femaleCalendarType;
    }

    public String getFemaleBirthday() {
        return femaleBirthday;
    }

    public void setFemaleBirthday(String femaleBirthday) {
        this.femaleBirthday = femaleBirthday;
    }

    public Long getFemaleUnixTime() {
        return femaleUnixTime;
    }

    public void setFemaleUnixTime(Long femaleUnixTime) {
        this.femaleUnixTime = femaleUnixTime;
    }

    public String getFemaleDefaultHour() {
        return femaleDefaultHour;
    }

    public void setFemaleDefaultHour(String femaleDefaultHour) {
        this.femaleDefaultHour = femaleDefaultHour;
    }

    public Integer getFemaleTimezone() {
        return femaleTimezone;
    }

    public void setFemaleTimezone(Integer femaleTimezone) {
        this.femaleTimezone = femaleTimezone;
    }

    public Boolean getIsExample() {
        return isExample;
    }

    public void setIsExample(Boolean isExample) {
        this.isExample = isExample;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<HehunOrderWrapper> getOrders() {
        return orders;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it show through getOrders.
     */
    public void setOrders(List<HehunOrderWrapper> orders) {
        this.orders = orders;
    }
}
