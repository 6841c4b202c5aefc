package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for mydoc/uploadimg (image) and mydoc/uploadfile (file) with the file name.
 */
public class UploadParams implements Serializable {
    /**
     * _t : x
     * image : 图片
     * file : 文件
     * name : 文件名
     */

    private String _t;
    private byte[] image;
    private byte[] file;
    private String name;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }
}
