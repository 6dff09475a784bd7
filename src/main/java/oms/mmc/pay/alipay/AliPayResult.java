/*
 * Splits Alipay's raw pay result on semicolons and keeps, for each known key, the text between its
 * "={" and the part's last "}". A field stays null when the input is empty or the key is missing.
 */
package oms.mmc.pay.alipay;

import android.text.TextUtils;

/**
 * Alipay's result string, "resultStatus={9000};memo={...};result={...}", split into its fields.
 */
public class AliPayResult {

    private String resultStatus;
    private String memo;
    private String result;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because "resultStatus" also starts with
            // "result"; with the order swapped, the status part would fill result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
