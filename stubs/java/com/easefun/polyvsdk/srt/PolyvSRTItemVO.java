// Stand-in for the Polyv SDK's subtitle line. The stand-in player has no subtitles.
package com.easefun.polyvsdk.srt;

public class PolyvSRTItemVO {
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }
}
