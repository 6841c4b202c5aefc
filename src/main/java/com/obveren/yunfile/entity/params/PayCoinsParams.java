package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * Request for pay/coins (_t, type 1 member plans / 2 coin packages); the reply carries the list.
 */
public class PayCoinsParams implements Serializable {
    /**
     * _t : x
     * type : 1
     * list : [...]
     */

    private String _t;
    private String type;
    private List<ListBean> list;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * valid_time : 1
         * price : 100
         * coin_num : 100
         */

        private String valid_time;
        private String price;
        private String coin_num;

        public String getValid_time() {
            return valid_time;
        }

        public String getPrice() {
            return price;
        }

        public String getCoin_num() {
            return coin_num;
        }
    }
}
