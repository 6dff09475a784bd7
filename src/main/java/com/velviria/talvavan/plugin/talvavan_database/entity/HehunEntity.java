/*
 * A database row for a marriage-matching record: a contactId and, for each of the two people, a
 * name, calendar type, birthday text, Unix time, default hour and time zone. It also holds the
 * shared example flag, appId and extra. Its orders are a separate type, HehunOrderEntity, and it
 * mirrors HehunWrapper except for the row id, the order list and time-zone spelling.
 */
package com.velviria.talvavan.plugin.talvavan_database.entity;

public class HehunEntity {

    /**
     * Row key, a Long that may be null, distinct from the string contactId of the kind OrderEntity
     * and HehunOrderEntity also carry.
     */
    private Long id;
    private String contactId;
    /**
     * The male fields run from here to maleTimeZone, and the female fields repeat the same six in
     * the same order; keep the two groups parallel when adding a field.
     */
    private String maleName;
    private String maleCalendarType;
    private String maleBirthday;
    /**
     * Spelled UnixTime here but umixTime in ContactEntity, so shared copying code cannot use one
     * name for both.
     */
    private Long maleUnixTime;
    private String maleDefaultHour;
    /**
     * Spelled TimeZone with a capital Z, while HehunWrapper has maleTimezone and femaleTimezone,
     * so the accessors differ in case across the two types: getMaleTimeZone here, getMaleTimezone
     * there.
     */
    private Integer maleTimeZone;
    private String femaleName;
    private String femaleCalendarType;
    private String femaleBirthday;
    private Long femaleUnixTime;
    private String femaleDefaultHour;
    private Integer femaleTimeZone;
    /**
     * A Boolean that may be null; unboxing it in a condition throws NullPointerException when it
     * is unset.
     */
    private Boolean isExample;
    private String appId;
    private String extra;

    public HehunEntity() {
    }

    /**
     * Seventeen arguments in field order: id, contactId, six male values, six female values, then
     * isExample, appId and extra. Many neighbours share a type, so a swap compiles without
     * complaint.
     */
    public HehunEntity(Long id, String contactId, String maleName, String maleCalendarType, String maleBirthday, Long maleUnixTime, String maleDefaultHour, Integer maleTimeZone, String femaleName, String femaleCalendarType, String femaleBirthday, Long femaleUnixTime, String femaleDefaultHour, Integer femaleTimeZone, Boolean isExample, String appId, String extra) {
        this.id = id;
        this.contactId = contactId;
        this.maleName = maleName;
        this.maleCalendarType = maleCalendarType;
        this.maleBirthday = maleBirthday;
        this.maleUnixTime = maleUnixTime;
        this.maleDefaultHour = maleDefaultHour;
        this.maleTimeZone = maleTimeZone;
        this.femaleName = femaleName;
        this.femaleCalendarType = femaleCalendarType;
        this.femaleBirthday = femaleBirthday;
        this.femaleUnixTime = femaleUnixTime;
        this.femaleDefaultHour = femaleDefaultHour;
        this.femaleTimeZone = femaleTimeZone;
        this.isExample = isExample;
        this.appId = appId;
        this.extra = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getMaleTimeZone() {
        return maleTimeZone;
    }

    public void setMaleTimeZone(Integer maleTimeZone) {
        this.maleTimeZone = maleTimeZone;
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

    public Integer getFemaleTimeZone() {
        return femaleTimeZone;
    }

    public void setFemaleTimeZone(Integer femaleTimeZone) {
        this.femaleTimeZone = femaleTimeZone;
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
}
