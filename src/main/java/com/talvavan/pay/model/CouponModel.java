/*
 * Coupon data read from JSON. @SerializedName maps max_save and coupon_id, and the other fields
 * match their JSON names. The class and its ScopeModel are Serializable. PayCouponActivity treats
 * discount as the percent left to pay and lists a coupon only when the price reaches its scope
 * amount.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A coupon: "save" takes an amount off, "discount" a percentage (at most maxSave), "random" a
 * random amount.
 */
public class CouponModel implements Serializable {

    private String name;
    private String code;
    private String type;
    private float save;
    @SerializedName("max_save")
    private float maxSave;
    private float discount;
    private ScopeModel scope;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public float getSave() {
        return save;
    }

    public float getMaxSave() {
        return maxSave;
    }

    public float getDiscount() {
        return discount;
    }

    public ScopeModel getScope() {
        return scope;
    }

    /** Where the coupon applies: from which order amount, and its id. */
    public static class ScopeModel implements Serializable {
        private float amount;
        @SerializedName("coupon_id")
        private String couponId;

        public float getAmount() {
            return amount;
        }

        public String getCouponId() {
            return couponId;
        }
    }
}
