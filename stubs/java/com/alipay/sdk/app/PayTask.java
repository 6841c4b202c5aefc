// Stand-in for the Alipay SDK's PayTask, written from the app's callers. There is no Alipay here: pay
// answers at once as a user who cancels (billing stand-in: unpaid), resultStatus 6001.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
