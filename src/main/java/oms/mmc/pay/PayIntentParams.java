/*
 * Carries the pay screen's data through an Intent as a Parcelable: 23 strings, one int, ten
 * booleans and a nested ServiceContent. The constructor from a Parcel must read the fields in
 * exactly the order writeToParcel writes them. Any added field needs a matching read and write at
 * the same place, or every value after it is misread.
 */
package oms.mmc.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the legacy pay screen sells and what it hands back, under the Intent key
 * "com_velviria_pay_intent_params".
 */
public class PayIntentParams implements Parcelable {

    public String productId;
    public String userId;
    public String activityId;
    public String originalPrice;
    public String productContent;
    public String productName;
    public String couponPrice;
    public String prizeId;
    public String serverId;
    public String onlineServerId;
    public String onlineOrderId;
    public String orderSn;
    public String urlKey;
    public String appId;
    public String orderId;
    public String payPoint;
    public String serviceId;
    public String amount;
    public String subject;
    public String orderExtra;
    public String mmPayCode;
    public String payType;
    public String tradeNo;
    public int payExtra;
    public boolean prizeEnabled;
    public boolean useCustomName;
    public boolean hideMoney;
    public boolean alipayEnabled;
    public boolean wechatEnabled;
    public boolean unionpayEnabled;
    public boolean needPhonePermission;
    public boolean useDefaultParams;
    public boolean weChatParam;
    public boolean isSubscription;
    public MMCPayController.ServiceContent serviceContent;

    public PayIntentParams() {
    }

    /**
     * Reads in the same order as writeToParcel; readString restores null strings as null.
     */
    protected PayIntentParams(Parcel in) {
        productId = in.readString();
        userId = in.readString();
        activityId = in.readString();
        originalPrice = in.readString();
        productContent = in.readString();
        productName = in.readString();
        couponPrice = in.readString();
        prizeId = in.readString();
        serverId = in.readString();
        onlineServerId = in.readString();
        onlineOrderId = in.readString();
        orderSn = in.readString();
        urlKey = in.readString();
        appId = in.readString();
        orderId = in.readString();
        payPoint = in.readString();
        serviceId = in.readString();
        amount = in.readString();
        subject = in.readString();
        orderExtra = in.readString();
        mmPayCode = in.readString();
        payType = in.readString();
        tradeNo = in.readString();
        payExtra = in.readInt();
        // Each boolean travels as one byte, and any value other than 0 reads as true.
        prizeEnabled = in.readByte() != 0;
        useCustomName = in.readByte() != 0;
        hideMoney = in.readByte() != 0;
        alipayEnabled = in.readByte() != 0;
        wechatEnabled = in.readByte() != 0;
        unionpayEnabled = in.readByte() != 0;
        needPhonePermission = in.readByte() != 0;
        useDefaultParams = in.readByte() != 0;
        weChatParam = in.readByte() != 0;
        isSubscription = in.readByte() != 0;
        // The class loader lets the nested parcelable's class be found.
        serviceContent = in.readParcelable(MMCPayController.ServiceContent.class.getClassLoader());
    }

    public static boolean isPrizeMode(PayIntentParams params) {
        // Null params count as not in prize mode.
        return params != null && params.prizeEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(userId);
        dest.writeString(activityId);
        dest.writeString(originalPrice);
        dest.writeString(productContent);
        dest.writeString(productName);
        dest.writeString(couponPrice);
        dest.writeString(prizeId);
        dest.writeString(serverId);
        dest.writeString(onlineServerId);
        dest.writeString(onlineOrderId);
        dest.writeString(orderSn);
        dest.writeString(urlKey);
        dest.writeString(appId);
        dest.writeString(orderId);
        dest.writeString(payPoint);
        dest.writeString(serviceId);
        dest.writeString(amount);
        dest.writeString(subject);
        dest.writeString(orderExtra);
        dest.writeString(mmPayCode);
        dest.writeString(payType);
        dest.writeString(tradeNo);
        dest.writeInt(payExtra);
        // true is written as 1 and false as 0, as the reader expects.
        dest.writeByte((byte) (prizeEnabled ? 1 : 0));
        dest.writeByte((byte) (useCustomName ? 1 : 0));
        dest.writeByte((byte) (hideMoney ? 1 : 0));
        dest.writeByte((byte) (alipayEnabled ? 1 : 0));
        dest.writeByte((byte) (wechatEnabled ? 1 : 0));
        dest.writeByte((byte) (unionpayEnabled ? 1 : 0));
        dest.writeByte((byte) (needPhonePermission ? 1 : 0));
        dest.writeByte((byte) (useDefaultParams ? 1 : 0));
        dest.writeByte((byte) (weChatParam ? 1 : 0));
        dest.writeByte((byte) (isSubscription ? 1 : 0));
        // The flags are passed on to the nested parcelable.
        dest.writeParcelable(serviceContent, flags);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
        @Override
        public PayIntentParams createFromParcel(Parcel in) {
            return new PayIntentParams(in);
        }

        @Override
        public PayIntentParams[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new PayIntentParams[size];
        }
    };
}
