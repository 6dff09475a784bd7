/*
 * Maps one price point from the pay server's JSON through Gson, binding the snake_case keys with
 * @SerializedName. It is read-only and exposes getters alone.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A price point (product) of the pay server.
 */
public class PayPointModel implements Serializable {

    private String id;
    private String name;
    /**
     * Both amounts are floats, so values such as 0.1 are held only approximately; round them or
     * compare with a tolerance.
     */
    private float amount;
    @SerializedName("origin_amount")
    private float originAmount;
    private String currency;
    @SerializedName("price_adjustment")
    private boolean priceAdjustment;
    @SerializedName("price_adjustment_e")
    private String priceAdjustmentE;
    private Pivot pivot;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getAmount() {
        return amount;
    }

    public float getOriginAmount() {
        return originAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isPriceAdjustment() {
        return priceAdjustment;
    }

    /** When the adjusted price ends, "yyyy-MM-dd HH:mm:ss". */
    public String getPriceAdjustmentE() {
        return priceAdjustmentE;
    }

    public Pivot getPivot() {
        return pivot;
    }

    /** The order line of this product: the parameters it was bought with, as JSON. */
    public static class Pivot implements Serializable {
        private String params;

        public String getParams() {
            // Returned as raw JSON text without parsing, so callers parse it themselves. It is
            // null when the key is absent.
            return params;
        }
    }
}
