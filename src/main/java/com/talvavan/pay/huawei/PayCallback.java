/*
 * A single-method listener through which the Huawei payment steps report a failure message.
 */
package com.talvavan.pay.huawei;

public interface PayCallback {

    void onError(String message);

}
