package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for passport/register (phone, code); the reply carries the provisional token _t.
 */
public class RegistParams implements Serializable {
    /**
     * _t : x
     * phone : 13800000000
     * code : 123456
     */

    private String _t;
    private String phone;
    private String code;

    public String get_t() {
        return _t;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
