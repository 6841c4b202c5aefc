package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * Request for passport/myorder (_t, pn); the reply carries a page of orders with their file.
 */
public class MyOrderParams implements Serializable {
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
         * file_id : 1
         * create_time : 1500000000
         * money : 100
         * file : {...} 同分类列表的文件
         */

        private String file_id;
        private String create_time;
        private String money;
        private FindFileListParams.ListBean file;

        public String getFile_id() {
            return file_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMoney() {
            return money;
        }

        public FindFileListParams.ListBean getFile() {
            return file;
        }
    }
}
