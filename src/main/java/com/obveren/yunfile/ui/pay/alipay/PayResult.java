package com.obveren.yunfile.ui.pay.alipay;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的 resultStatus={…};result={…};memo={…}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The text between "key={" and the "}" that ends that part; "" when the key is missing.
     */
    private static String getValue(String raw, String key) {
        if (raw == null) {
            return "";
        }
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return "";
        }
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
