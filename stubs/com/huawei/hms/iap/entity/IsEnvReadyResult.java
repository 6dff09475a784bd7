/* Stand-in for Huawei HMS IAP (not served): the answer of isEnvReady. */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
