package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Request for pay/create with Alipay (pay 1); the reply carries the order id and the order string.
 */
public class PayZFBParams implements Serializable {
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

    private String _t;
    private String pay;
    private String price;
    private String money;
    private String type;
    private HashMap<String, String> info;
    private String id;
    private String alipay;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HashMap<String, String> getInfo() {
        return info;
    }

    public void setInfo(HashMap<String, String> info) {
        this.info = info;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlipay() {
        return alipay;
    }
}
