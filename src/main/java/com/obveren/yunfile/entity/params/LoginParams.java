package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for passport/login (phone, password); the reply carries the token _t and the user in pass.
 */
public class LoginParams implements Serializable {
    /**
     * _t : x
     * phone : 13800000000
     * password : 密码
     * pass : {...} 同会员中心的用户
     */

    private String _t;
    private String phone;
    private String password;
    private MeParams.PassBean pass;

    public String get_t() {
        return _t;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public MeParams.PassBean getPass() {
        return pass;
    }
}
