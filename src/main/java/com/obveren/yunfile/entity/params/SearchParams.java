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

    /** 与分类列表的文件相同，另带 nei */
    public static class ListBean extends FindFileListParams.ListBean {
        /**
         * nei : 关键字
         */
        private String nei;

        public String getNei() {
            return nei;
        }

        public void setNei(String nei) {
            this.nei = nei;
        }
    }
}
