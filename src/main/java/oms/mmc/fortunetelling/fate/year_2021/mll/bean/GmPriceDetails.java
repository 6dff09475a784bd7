/*
 * Holds a price as a float, its currency code and a sku string. Each field starts as 0 or null and
 * changes only through its setter, with no checks on the values.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;

public class GmPriceDetails implements Serializable {

    private float price;
    private String priceCurrencyCode;
    private String sku;


    public float getPrice() {
        return price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }


    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
