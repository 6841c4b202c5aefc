package com.obveren.yunfile.entity.params;

import java.io.Serializable;
import java.util.List;

/**
 * Form posted to the video-info URL (vid); its reply body carries the video addresses in data.
 */
public class VideoParams implements Serializable {
    /**
     * vid : x
     * data : [{"mp4":"x"}]
     */

    private String vid;
    private List<DataBean> data;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * mp4 : 视频地址
         */

        private String mp4;

        public String getMp4() {
            return mp4;
        }
    }
}
