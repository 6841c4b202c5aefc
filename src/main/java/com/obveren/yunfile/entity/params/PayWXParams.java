package com.obveren.yunfile.entity.params;

import com.google.gson.annotations.SerializedName;

import com.obveren.yunfile.entity.IntentPayBean;

import java.io.Serializable;

/**
 * Request for pay/create with WeChat (pay 2); the reply carries the order id and the weixin block.
 */
public class PayWXParams extends IntentPayBean {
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

    private String id;
    private WeixinBean weixin;

    public String getId() {
        return id;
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
