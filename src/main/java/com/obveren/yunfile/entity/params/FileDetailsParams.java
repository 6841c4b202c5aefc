/*
 * Serves as both request and reply of the file-detail call: the caller sets the token and id, and
 * the parsed reply supplies pass and info. The nested beans have only getters, so their values
 * come solely from deserialisation, and pass and info read null on an object that only holds a
 * request.
 */
package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for fdoc/info (_t, id); the reply carries the user's pass and the file's info.
 */
public class FileDetailsParams implements Serializable {
    /**
     * _t : x
     * id : 1
     * pass : {"vip":"0","coin":"0"}
     * info : {"sale_type":"1","is_buy":"0","sale":"0","name":"x","size":"x","content":"x"}
     */

    private String _t;
    private String id;
    /**
     * Null until filled from a reply; check it before calling getVip or getCoin.
     */
    private PassBean pass;
    private InfoBean info;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PassBean getPass() {
        return pass;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class PassBean implements Serializable {
        /**
         * vip : 0
         * coin : 0
         */

        private String vip;
        private String coin;

        public String getVip() {
            return vip;
        }

        public String getCoin() {
            return coin;
        }
    }

    /**
     * Every code here is a String, e.g. is_buy "0", so compare with equals, and parse sale before
     * any arithmetic, since Integer.parseInt throws on an empty or non-numeric value.
     */
    public static class InfoBean implements Serializable {
        /**
         * sale_type : 1
         * is_buy : 0
         * sale : 0
         * name : 文件名
         * size : 1.2M
         * content : 内容
         */

        private String sale_type;
        private String is_buy;
        private String sale;
        private String name;
        private String size;
        private String content;

        public String getSale_type() {
            return sale_type;
        }

        public String getIs_buy() {
            return is_buy;
        }

        public String getSale() {
            return sale;
        }

        public String getName() {
            return name;
        }

        public String getSize() {
            return size;
        }

        public String getContent() {
            return content;
        }
    }
}
