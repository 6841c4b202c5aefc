package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask. There is no Alipay here: pay answers at once as a user who
 * cancels (billing stand-in: unpaid), resultStatus 6001.
 */
public class PayTask {
    /** Tests only: when true, pay answers paid (resultStatus 9000). Nothing outside the tests sets it. */
    public static boolean sPaidForTests;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (sPaidForTests) {
            return "resultStatus={9000};result={};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
