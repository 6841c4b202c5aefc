package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for download/create: one download record of this device (key).
 */
public class requestParams implements Serializable {
    /**
     * _t : x
     * file_id : 1
     * name : 文件名
     * size : 1.2M
     * status : 0开始 3完成 4取消 5删除
     * type : 1
     * doc : 文件地址
     * content : 内容
     * vid : 
     * key : 设备号
     */

    private String _t;
    private String file_id;
    private String name;
    private String size;
    private String status;
    private String type;
    private String doc;
    private String content;
    private String vid;
    private String key;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
