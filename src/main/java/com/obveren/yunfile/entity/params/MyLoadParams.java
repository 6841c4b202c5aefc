package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request for download/record (_t, pn, key); the reply carries a page of finished downloads.
 */
public class MyLoadParams implements Serializable {
    /**
     * _t : x
     * pn : 1
     * key : 设备号
     * list : [...]
     */

    private String _t;
    private String pn;
    private String key;
    private ArrayList<ListBean> list;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * file_id : 1
         * name : 文件名
         * size : 1.2M
         * type : 1
         * doc : 文件地址
         * create_time : 1500000000
         */

        private String file_id;
        private String name;
        private String size;
        private String type;
        private String doc;
        private String create_time;

        public String getFile_id() {
            return file_id;
        }

        public String getName() {
            return name;
        }

        public String getSize() {
            return size;
        }

        public String getType() {
            return type;
        }

        public String getDoc() {
            return doc;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
