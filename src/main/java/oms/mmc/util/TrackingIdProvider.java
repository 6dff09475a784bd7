/*
 * A stateless singleton that supplies three ids: the device id from DeviceUtils, the package name,
 * and the manifest MARKET_ID value.
 */
package oms.mmc.util;

import android.content.Context;

/**
 * Ids the pay server uses to attribute orders: the visitor is this device; product and
 * attribution are the app's MARKET_ID channel when the manifest gives one.
 */
public class TrackingIdProvider {

    private static final TrackingIdProvider INSTANCE = new TrackingIdProvider();

    public static TrackingIdProvider getInstance() {
        return INSTANCE;
    }

    public String getVisitorId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public String getProductId(Context context) {
        return context.getPackageName();
    }

    public String getAttributionId(Context context) {
        String marketId = ActivityUtils.getMetaData(context, "MARKET_ID");
        // A missing MARKET_ID gives an empty string rather than null, so callers can send the
        // value as it is.
        return marketId == null ? "" : marketId;
    }
}
