/*
 * Holds the two string fields _t and id with plain accessors, in a Serializable object usable with
 * Java serialization.
 */
package com.obveren.yunfile.entity.params;

import java.io.Serializable;

public class PayCancleParams implements Serializable {
    /**
     * _t : x
     * id : x
     */

    private String _t;
    private String id;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
