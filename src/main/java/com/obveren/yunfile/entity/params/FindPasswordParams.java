package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for passport/editpasswordcode: phone, new password and the code sent by SMS.
 */
public class FindPasswordParams implements Serializable {
    /**
     * phone : 13800000000
     * password : 新密码
     * code : 123456
     */

    private String phone;
    private String password;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
