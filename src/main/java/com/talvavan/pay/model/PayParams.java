/*
 * Collects everything one purchase needs into a Serializable bag: app, module, user, record,
 * products, and coupon, subscription and display options. genPayParams fills the core fields, and
 * the rest are set one by one through setters before the params are handed on. Products are kept
 * as a list and can be read back as JSON text through getProductString. Each product stores its
 * parameters as JSON text, so the object serializes without holding Gson types. The callback is
 * transient and is lost whenever the params are serialized.
 */
package com.talvavan.pay.model;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvavan.pay.api.JsonUtils;
import com.talvavan.pay.callback.PayInfoCallback;

import java.io.Serializable;
import java.util.List;

/**
 * What the pay screen and the pay processors are asked to sell, handed over in an Intent as
 * "com_velviria_pay_intent_params".
 */
public class PayParams implements Serializable {

    private String appId;
    private String module;
    private String userId;
    private String recordId;
    private String entityName;
    /**
     * Typed as Object so any attribute structure can ride along. Its runtime type must itself be
     * Serializable, or Java serialization of the whole params throws NotSerializableException.
     */
    private Object entityAttributes;
    private String installationId;
    /**
     * Explicit JSON text of the products. When it is left null, getProductString falls back to
     * converting the products list.
     */
    private String productString;
    private List<Products> products;
    private String subject;
    private String description;
    /**
     * A boxed Float, so null is kept distinct from an amount of 0.
     */
    private Float customAmount;
    private String couponId;
    private String extendInfo;
    private String channel;
    private String location;
    private String priceProductId;
    private String priceType;
    private String orderId;
    private boolean googleSub;
    private String oldSubSku;
    private String oldToken;
    private boolean skipVerify;
    private String sku;
    private String couponAppId;
    private String couponRule;
    private String couponExtend;
    private String couponExtend2;
    private String lingjiUserId;
    /**
     * A primitive int, so params that never set it carry 0.
     */
    private int orderPlatformid;
    private boolean useCoupon;
    private boolean showVipIntro;
    private boolean defCountdown;
    /**
     * Java serialization skips transient fields, so a copy read back from serialized form has null
     * here and needs its callback set again.
     */
    private transient PayInfoCallback payInfoCallback;

    /**
     * @param module the app's module, under which orders are stored and listed
     */
    public static PayParams genPayParams(Activity activity, String appId, String module, String userId, RecordModel record, List<Products> products) {
        // activity is not read. Only appId, module, userId, the record id and products are set,
        // and every other field keeps its default of null, false or 0.
        PayParams params = new PayParams();
        params.appId = appId;
        params.module = module;
        params.userId = userId;
        // A null record and a record not yet saved (id still null) both leave recordId null.
        params.recordId = record == null ? null : record.getId();
        // The list is stored as given, so later changes the caller makes to it show through here.
        params.products = products;
        return params;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public Object getEntityAttributes() {
        return entityAttributes;
    }

    public void setEntityAttributes(Object entityAttributes) {
        this.entityAttributes = entityAttributes;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    /** The products as JSON; params that carry only the products (genPayParams) derive it as GmPayProcessor does. */
    public String getProductString() {
        // Explicit text wins; otherwise the list is converted on every call, and with neither set
        // the result is null. Example: products set and productString null gives the list's JSON.
        // productString "[]" gives "[]" even when products is non-empty.
        return productString == null && products != null ? JsonUtils.toJson(products) : productString;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    public List<Products> getProducts() {
        return products;
    }

    public void setProducts(List<Products> products) {
        this.products = products;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getCustomAmount() {
        return customAmount;
    }

    public void setCustomAmount(Float customAmount) {
        this.customAmount = customAmount;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPriceProductId() {
        return priceProductId;
    }

    public void setPriceProductId(String priceProductId) {
        this.priceProductId = priceProductId;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isGoogleSub() {
        return googleSub;
    }

    public void setGoogleSub(boolean googleSub) {
        this.googleSub = googleSub;
    }

    public String getOldSubSku() {
        return oldSubSku;
    }

    public void setOldSubSku(String oldSubSku) {
        this.oldSubSku = oldSubSku;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }

    public boolean isSkipVerify() {
        return skipVerify;
    }

    public void setSkipVerify(boolean skipVerify) {
        this.skipVerify = skipVerify;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCouponAppId() {
        return couponAppId;
    }

    public void setCouponAppId(String couponAppId) {
        this.couponAppId = couponAppId;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public void setCouponRule(String couponRule) {
        this.couponRule = couponRule;
    }

    public String getCouponExtend() {
        return couponExtend;
    }

    public void setCouponExtend(String couponExtend) {
        this.couponExtend = couponExtend;
    }

    public String getCouponExtend2() {
        return couponExtend2;
    }

    public void setCouponExtend2(String couponExtend2) {
        this.couponExtend2 = couponExtend2;
    }

    public String getLingjiUserId() {
        return lingjiUserId;
    }

    public void setLingjiUserId(String lingjiUserId) {
        this.lingjiUserId = lingjiUserId;
    }

    public int getOrderPlatformid() {
        return orderPlatformid;
    }

    public void setOrderPlatformid(int orderPlatformid) {
        this.orderPlatformid = orderPlatformid;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public boolean isShowVipIntro() {
        return showVipIntro;
    }

    public void setShowVipIntro(boolean showVipIntro) {
        this.showVipIntro = showVipIntro;
    }

    public boolean isDefCountdown() {
        return defCountdown;
    }

    public void setDefCountdown(boolean defCountdown) {
        this.defCountdown = defCountdown;
    }

    public PayInfoCallback getPayInfoCallback() {
        return payInfoCallback;
    }

    public void setPayInfoCallback(PayInfoCallback payInfoCallback) {
        this.payInfoCallback = payInfoCallback;
    }

    /** One product of the order, with the parameters it is bought with (sent as JSON text). */
    public static class Products implements Serializable {
        private String id;
        /**
         * Stored as JSON text; the getter and setter convert it to and from a JsonObject.
         */
        private String parameters;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public JsonObject getParameters() {
            // Parses the stored text anew on each call, so every call returns a fresh object and
            // edits to it do not change the product. Use setParameters to store changes. Text that
            // is not a JSON object makes getAsJsonObject throw.
            return parameters == null ? null : JsonParser.parseString(parameters).getAsJsonObject();
        }

        public void setParameters(JsonObject parameters) {
            // Keeps a snapshot of the object's toString() JSON, so later edits to the passed
            // JsonObject are not reflected.
            this.parameters = parameters == null ? null : parameters.toString();
        }
    }
}
