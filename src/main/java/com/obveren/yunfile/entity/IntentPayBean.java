package com.obveren.yunfile.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a purchase hands to PaymentActivity (extra "params") and sends as the pay/create request.
 */
public class IntentPayBean implements Serializable {
    /**
     * _t : x
     * money : 100
     * price : 100
     * type : 1会员 2金币 3文件
     * pay : 0金币 1支付宝 2微信
     * info : {"valid_time":"1"}
     */

    private String _t;
    private String money;
    private String price;
    private String type;
    private String pay;
    private HashMap<String, String> info;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public HashMap<String, String> getInfo() {
        return info;
    }

    public void setInfo(HashMap<String, String> info) {
        this.info = info;
    }
}
