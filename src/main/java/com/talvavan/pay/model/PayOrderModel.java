/*
 * Holds one order as Gson reads it from the pay server's JSON. @SerializedName maps the snake_case
 * keys onto the fields, and there are only getters, so values come from deserialization alone.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order of the pay server; it is paid once its status is "paid".
 */
public class PayOrderModel implements Serializable {

    @SerializedName("order_id")
    private String orderId;
    private String status;
    private float amount;
    @SerializedName("original_amount")
    private float originalAmount;
    private String subject;
    private String currency;
    @SerializedName("pay_module")
    private PayModule payModule;
    /**
     * The order's products arrive wrapped as {"list": [...]}, so callers unwrap them with
     * getProducts().getList(). Either level is null when its key is absent from the JSON.
     */
    private ResultModel<PayPointModel> products;

    public String getOrderId() {
        return orderId;
    }

    public boolean isPay() {
        // The match is exact and case-sensitive, so a null status or "PAID" counts as unpaid.
        return "paid".equals(status);
    }

    public float getAmount() {
        return amount;
    }

    public float getOriginalAmount() {
        return originalAmount;
    }

    public String getSubject() {
        return subject;
    }

    public String getCurrency() {
        return currency;
    }

    public PayModule getPayModule() {
        return payModule;
    }

    public ResultModel<PayPointModel> getProducts() {
        return products;
    }

    public static class PayModule implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
