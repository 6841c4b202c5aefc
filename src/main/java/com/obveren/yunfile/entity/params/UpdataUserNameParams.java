/*
 * Holds the string fields _t and username, exposed through matching getters and setters, in an
 * object that implements Serializable.
 */
package com.obveren.yunfile.entity.params;

import java.io.Serializable;

public class UpdataUserNameParams implements Serializable{

    /**
     * _t : x
     */

    private String _t;
    private String username;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
