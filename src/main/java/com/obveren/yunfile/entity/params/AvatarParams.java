package com.obveren.yunfile.entity.params;

import java.io.Serializable;

/**
 * Request for passport/uploadavatar with the picture bytes; the reply carries the avatar URL.
 */
public class AvatarParams implements Serializable {
    /**
     * _t : x
     * image : 图片
     * avatar : 头像地址
     */

    private String _t;
    private byte[] image;
    private String avatar;

    public void set_t(String _t) {
        this._t = _t;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getAvatar() {
        return avatar;
    }
}
