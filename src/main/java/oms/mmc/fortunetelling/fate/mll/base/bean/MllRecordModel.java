/*
 * A plain bean of four strings with getters and setters and no checks; every field starts null
 * until set. MllOrderSync reads the order number, service and year from it.
 */
package oms.mmc.fortunetelling.fate.mll.base.bean;

/**
 * One bought product of a paid server order: the product id (also its service), the order number
 * and the year it was bought for.
 */
public class MllRecordModel {

    private String id;
    private String orderSn;
    private String service;
    /**
     * MllOrderSync stores this value as the saved order's extend info.
     */
    private String year;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
