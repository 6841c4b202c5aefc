package com.easefun.polyvsdk.srt;

/**
 * Stand-in for the Polyv SDK's subtitle line. The stand-in player has no subtitles.
 */
public class PolyvSRTItemVO {
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }
}
