/*
 * A product and an app id fixed at creation, plus named boolean flags that OrderStorage writes
 * out.
 */
package oms.mmc.order;

import java.util.HashMap;
import java.util.Map;

/**
 * A locally stored order of one product for one app, with its flags.
 */
public class OrderMap {

    /**
     * Package-private, so OrderStorage can read these fields directly.
     */
    final String product;
    final String appId;
    final Map<String, Boolean> flags = new HashMap<>();

    private OrderMap(String product, String appId) {
        this.product = product;
        this.appId = appId;
    }

    public static OrderMap newInstance(String product, String appId) {
        return new OrderMap(product, appId);
    }

    public void putBoolean(String key, boolean value) {
        // Setting a key again replaces its earlier value.
        flags.put(key, value);
    }
}
