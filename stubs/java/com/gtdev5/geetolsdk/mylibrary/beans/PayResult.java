// Replacement for the SDK's PayResult: the result map an Alipay payment hands back.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.Map;

/** Reads "resultStatus", "result" and "memo" out of a payment's result map. */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "PayResult{resultStatus=" + resultStatus + ", result=" + result + ", memo=" + memo + "}";
    }
}
