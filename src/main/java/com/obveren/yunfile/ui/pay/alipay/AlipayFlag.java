/*
 * Message codes that tell AlipayHandler a payment start from a payment result.
 */
package com.obveren.yunfile.ui.pay.alipay;

public class AlipayFlag {
    /**
     * SDK_PAY_FLAG：支付后回调
     * START_PAY_FLAG：开起支付
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int START_PAY_FLAG = 2;
}
