package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * Request for passport/mycoin and passport/myintegral (_t, pn); the reply carries a page of records.
 */
public class MoneyDetailsParams implements Serializable {
    /**
     * _t : x
     * pn : 1
     * list : [...]
     */

    private String _t;
    private String pn;
    private List<ListBean> list;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * name : 名称
         * create_time : 1500000000
         * type : 1
         * num : 100
         */

        private String name;
        private String create_time;
        private String type;
        private String num;

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getType() {
            return type;
        }

        public String getNum() {
            return num;
        }
    }
}
