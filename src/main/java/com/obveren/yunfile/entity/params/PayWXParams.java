package com.obveren.yunfile.entity.params;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Request for pay/create with WeChat (pay 2); the reply carries the order id and the weixin block.
 */
public class PayWXParams implements Serializable {
    /**
     * _t : x
     * pay : 2
     * price : 100
     * money : 100
     * type : 1
     * info : {...}
     * id : 订单号
     * weixin : {...}
     */

    private String _t;
    private String pay;
    private String price;
    private String money;
    private String type;
    private HashMap<String, String> info;
    private String id;
    private WeixinBean weixin;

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

    public WeixinBean getWeixin() {
        return weixin;
    }

    public static class WeixinBean implements Serializable {
        /**
         * appid : x
         * partnerid : x
         * prepayid : x
         * noncestr : x
         * timestamp : x
         * package : Sign=WXPay
         * sign : x
         */

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
