/*
 * Carries the order data for a Google Play purchase: product id, service id, order id and the
 * service content. It can travel between components as a Parcelable. It can also be stored and
 * restored as a JSON string through toString and fromJson, where the service content is kept in
 * its encoded string form.
 */
package oms.mmc.pay.gmpay;

import android.os.Parcel;
import android.os.Parcelable;

import oms.mmc.pay.MMCPayController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName GooglePayExtra
 */
public class GooglePayExtra implements Parcelable {
    private String productId;
    private String serviceId;
    private String orderId;
    private MMCPayController.ServiceContent serviceContent;

    public GooglePayExtra() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, so changing one side without
     * the other scrambles the fields.
     */
    protected GooglePayExtra(Parcel in) {
        productId = in.readString();
        serviceId = in.readString();
        orderId = in.readString();
        // The ServiceContent class loader is passed so the nested parcelable can be recreated.
        serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
    }

    public static final Creator<GooglePayExtra> CREATOR = new Creator<GooglePayExtra>() {
        @Override
        public GooglePayExtra createFromParcel(Parcel in) {
            return new GooglePayExtra(in);
        }

        @Override
        public GooglePayExtra[] newArray(int size) {
            return new GooglePayExtra[size];
        }
    };

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public MMCPayController.ServiceContent getServiceContent() {
        return serviceContent;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * No file descriptors are written, so the flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setServiceContent(MMCPayController.ServiceContent serviceContent) {
        this.serviceContent = serviceContent;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    private String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("serviceId", serviceId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("serviceContent", serviceContent.toEncodedString());
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    /**
     * The inverse of toString, with every key required. Any missing key or bad JSON makes this
     * return null rather than throw, so callers must check the result.
     */
    public static GooglePayExtra fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            GooglePayExtra extraObject = new GooglePayExtra();
            extraObject.setProductId(jsonObject.getString("productId"));
            extraObject.setServiceId(jsonObject.getString("serviceId"));
            extraObject.setOrderId(jsonObject.getString("orderId"));
            extraObject.setServiceContent(MMCPayController.ServiceContent.parse(jsonObject.getString("serviceContent")));
            return extraObject;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Gives the JSON form that fromJson reads back.
     */
    @Override
    public String toString() {
        return toJson();
    }

    /**
     * The field order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(serviceId);
        dest.writeString(orderId);
        dest.writeParcelable(serviceContent, flags);
    }
}
