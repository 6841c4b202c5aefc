package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * Request for mydoc/delete: the ids of the user's own files.
 */
public class DeleteFileParams implements Serializable {
    /**
     * _t : x
     * id : ["1","2"]
     */

    private String _t;
    private List<String> id;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setId(List<String> id) {
        this.id = id;
    }
}
