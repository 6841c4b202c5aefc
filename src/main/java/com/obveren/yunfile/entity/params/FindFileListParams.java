package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * Request for fdoc/list (_t, pn, cate_id); the reply carries my_vip and a page of files.
 * ListBean travels in an Intent, so it and its images are Serializable; flag is the select screen's tick.
 */
public class FindFileListParams implements Serializable {
    /**
     * _t : x
     * pn : 1
     * cate_id : 1
     * my_vip : 0
     * list : [...]
     */

    private String _t;
    private String pn;
    private String cate_id;
    private String my_vip;
    private List<ListBean> list;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getMy_vip() {
        return my_vip;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        /**
         * id : 1
         * name : 文件名
         * type : 1图片 2视频 3文档 4文本
         * sale_type : 1免费 2会员免费 3收费
         * sale : 100
         * is_buy : 0
         * size : 1.2M
         * doc : 文件地址
         * content : 内容
         * vid : x
         * create_time : 1500000000
         * images : {"m":"x","b":"x"}
         * flag : false
         */

        private String id;
        private String name;
        private String type;
        private String sale_type;
        private String sale;
        private String is_buy;
        private String size;
        private String doc;
        private String content;
        private String vid;
        private String create_time;
        private ImagesBean images;
        private boolean flag;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getSale_type() {
            return sale_type;
        }

        public String getSale() {
            return sale;
        }

        public String getIs_buy() {
            return is_buy;
        }

        public String getSize() {
            return size;
        }

        public String getDoc() {
            return doc;
        }

        public String getContent() {
            return content;
        }

        public String getVid() {
            return vid;
        }

        public String getCreate_time() {
            return create_time;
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
             * m : 中图地址
             * b : 大图地址
             */

            private String m;
            private String b;

            public String getM() {
                return m;
            }

            public String getB() {
                return b;
            }
        }
    }
}
