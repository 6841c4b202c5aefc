package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for passport/registera: the token from the first step, the nickname and the password.
 */
public class RegistTwoParams implements Serializable {
    /**
     * _t : x
     * username : 昵称
     * password : 密码
     */

    private String _t;
    private String username;
    private String password;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
