package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * Request for mydoc/list (_t, type, pn); the reply carries a page of the user's files.
 * ListBean travels in an Intent, so it is Serializable; flag is the select screen's tick.
 */
public class MyFileParam implements Serializable {
    /**
     * _t : x
     * type : 1图片 2文件
     * pn : 1
     * list : [...]
     */

    private String _t;
    private String type;
    private String pn;
    private List<ListBean> list;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * id : 1
         * name : 文件名
         * size : 1.2M
         * create_time : 1500000000
         * doc : 文件地址
         * type : 1
         * images : {"b":"x"}
         * flag : false
         */

        private String id;
        private String name;
        private String size;
        private String create_time;
        private String doc;
        private String type;
        private ImagesBean images;
        private boolean flag;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSize() {
            return size;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDoc() {
            return doc;
        }

        public String getType() {
            return type;
        }

        public ImagesBean getImages() {
            return images;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public static class ImagesBean implements Serializable {
            /**
             * b : 大图地址
             */

            private String b;

            public String getB() {
                return b;
            }
        }
    }
}
