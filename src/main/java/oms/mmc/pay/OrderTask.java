/*
 * A serializable record of one unsent order: the url, a method string and string form params,
 * which OrderSaver.addTask copies into its queue.
 */
package oms.mmc.pay;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A Google Play order that could not be sent: where to post it and with what form.
 */
public class OrderTask implements Serializable {

    public final String url;
    public final String method;
    /**
     * The reference is final, but the map itself can still be changed after construction.
     */
    public final HashMap<String, String> params;

    public OrderTask(String url, String method, HashMap<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }
}
