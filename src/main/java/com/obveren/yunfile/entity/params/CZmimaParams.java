package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for passport/editpassword: the old password and the new one twice.
 */
public class CZmimaParams implements Serializable {
    /**
     * _t : x
     * old_pass : 原密码
     * pass : 新密码
     * pass1 : 确认密码
     */

    private String _t;
    private String old_pass;
    private String pass;
    private String pass1;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setOld_pass(String old_pass) {
        this.old_pass = old_pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPass1(String pass1) {
        this.pass1 = pass1;
    }
}
