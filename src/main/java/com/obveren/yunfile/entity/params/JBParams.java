/*
 * Carries two string fields, _t and content, each with a plain getter and setter. It implements
 * Serializable so instances can go through Java serialization.
 */
package com.obveren.yunfile.entity.params;

import java.io.Serializable;

public class JBParams implements Serializable {
    /**
     * _t : x
     * content : 内容
     */

    private String _t;
    private String content;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
