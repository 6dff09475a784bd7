/*
 * Holds only the year; this class has no setter for it.
 */
package oms.mmc.fortunetelling.fate.mll.base.bean;

/**
 * The parameters a product was bought with: {"year": "2022"}.
 */
public class ParamsBean {

    private String year;

    public String getYear() {
        return year;
    }
}
