package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for index/refresh (_t, _v); the reply carries the current version in v.
 */
public class JcUpData implements Serializable {
    /**
     * _t : x
     * _v : and
     * v : {"code":"1","url":"x"}
     */

    private String _t;
    private String _v;
    private VBean v;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void set_v(String _v) {
        this._v = _v;
    }

    public VBean getV() {
        return v;
    }

    public static class VBean implements Serializable {
        /**
         * code : 1
         * url : 安装包地址
         */

        private String code;
        private String url;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }
    }
}
