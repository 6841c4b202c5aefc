package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * Request for fdoc/search (_t, pn, search); the reply carries my_vip and a page of files.
 * nei is set by the app: the search text the row highlights.
 */
public class SearchParams implements Serializable {
    /**
     * _t : x
     * pn : 1
     * search : 关键字
     * my_vip : 0
     * list : [...]
     */

    private String _t;
    private String pn;
    private String search;
    private String my_vip;
    private List<ListBean> list;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public void setSearch(String search) {
        this.search = search;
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
         * nei : 关键字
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
        private String nei;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public void setSize(String size) {
            this.size = size;
        }

        public String getDoc() {
            return doc;
        }

        public void setDoc(String doc) {
            this.doc = doc;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public ImagesBean getImages() {
            return images;
        }

        public String getNei() {
            return nei;
        }

        public void setNei(String nei) {
            this.nei = nei;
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
