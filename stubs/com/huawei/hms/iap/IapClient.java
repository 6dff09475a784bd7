/*
 * Stand-in for Huawei HMS IAP (not served): no HMS Core is on this device, so the in-app purchase
 * environment is never ready.
 */
package com.huawei.hms.iap;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.IsEnvReadyResult;

public class IapClient {

    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(null, new IllegalStateException("HMS Core is not installed: IAP environment not ready"));
    }
}
