/*
 * Holds the token for the member-centre call and, after a reply, the user in pass. PassBean is
 * also the user type of LoginParams, so adding or renaming a field here changes what both replies
 * yield.
 */
package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for passport/center (_t); the reply carries the user in pass.
 */
public class MeParams implements Serializable {
    /**
     * _t : x
     * pass : {...}
     */

    private String _t;
    private PassBean pass;

    public void set_t(String _t) {
        this._t = _t;
    }

    public PassBean getPass() {
        return pass;
    }

    /**
     * All values are Strings, e.g. vip and coin "0"; parse coin or integral before arithmetic, as
     * parsing throws on an empty or non-numeric value.
     */
    public static class PassBean implements Serializable {
        /**
         * id : 1
         * username : 用户名
         * vip : 0
         * avatar : 头像地址
         * expir_time : 0
         * coin : 0
         * integral : 0
         */

        private String id;
        private String username;
        private String vip;
        private String avatar;
        private String expir_time;
        private String coin;
        private String integral;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getVip() {
            return vip;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getExpir_time() {
            return expir_time;
        }

        public String getCoin() {
            return coin;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
