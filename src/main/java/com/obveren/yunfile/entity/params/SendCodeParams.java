package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for phone/code: type 1 register / 2 reset password, and the phone.
 */
public class SendCodeParams implements Serializable {
    /**
     * type : 1
     * phone : 13800000000
     */

    private String type;
    private String phone;

    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
