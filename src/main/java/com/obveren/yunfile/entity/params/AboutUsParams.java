package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for index/about (_t, _v); the reply carries the about text in info.
 */
public class AboutUsParams implements Serializable {
    /**
     * _t : x
     * _v : and
     * info : 关于我们
     */

    private String _t;
    private String _v;
    private String info;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void set_v(String _v) {
        this._v = _v;
    }

    public String getInfo() {
        return info;
    }
}
