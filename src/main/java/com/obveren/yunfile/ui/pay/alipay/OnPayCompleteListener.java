/*
 * Receives the outcome AlipayHandler reports: a completed payment or a failed one.
 */
package com.obveren.yunfile.ui.pay.alipay;

public interface OnPayCompleteListener {

    void payComplete();
    void payError();
}
