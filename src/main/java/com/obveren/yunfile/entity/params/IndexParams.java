/*
 * Serves as request and reply of the home call: the caller sets only the token, and the parsed
 * reply fills the category and banner lists. Category images carry only the medium URL m and
 * banner images only the large URL b, so the two ImagesBean classes are separate types that must
 * be named through their outer class.
 */
package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * Request for fdoc/index (_t); the reply carries the categories and the banner.
 */
public class IndexParams implements Serializable {
    /**
     * _t : x
     * category : [...]
     * banner : [...]
     */

    private String _t;
    /**
     * Both lists stay null on an object that was never filled from a reply; guard before
     * iterating.
     */
    private List<CategoryBean> category;
    private List<BannerBean> banner;

    public void set_t(String _t) {
        this._t = _t;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public static class CategoryBean implements Serializable {
        /**
         * id : 1
         * name : 分类名
         * images : {"m":"x","b":"x"}
         */

        private String id;
        private String name;
        private ImagesBean images;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ImagesBean getImages() {
            return images;
        }

        public static class ImagesBean implements Serializable {
            /**
             * m : 中图地址
             */

            private String m;

            public String getM() {
                return m;
            }
        }
    }

    public static class BannerBean implements Serializable {
        /**
         * images : {"b":"x"}
         * link : 链接
         */

        private ImagesBean images;
        private String link;

        public ImagesBean getImages() {
            return images;
        }

        public String getLink() {
            return link;
        }

        /**
         * Distinct from CategoryBean.ImagesBean because it has only b, so a banner image is read
         * through getB.
         */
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
