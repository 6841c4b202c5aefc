package com.obveren.yunfile.entity.params;

import com.obveren.yunfile.entity.IntentPayBean;

/**
 * Request for pay/create with Alipay (pay 1); the reply carries the order id and the order string.
 */
public class PayZFBParams extends IntentPayBean {
    /**
     * _t : x
     * pay : 1
     * price : 100
     * money : 100
     * type : 1
     * info : {...}
     * id : 订单号
     * alipay : 订单串
     */

    private String id;
    private String alipay;

    public String getId() {
        return id;
    }

    public String getAlipay() {
        return alipay;
    }
}
