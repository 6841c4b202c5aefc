/*
 * Shows the shared overlay with the "广告" prompt, without pausing; its "跳过广告" button closes it and
 * starts the player if one was set.
 */
package com.obveren.yunfile.ui.video;

import android.content.Context;
import android.view.ViewGroup;

import com.easefun.polyvsdk.Video;

/**
 * 广告浮层，可跳过广告继续播放
 */
public class PolyvPlayerAdvertisementView extends PolyvOverlayView {
    public PolyvPlayerAdvertisementView(Context context) {
        super(context, "跳过广告");
    }

    public void show(ViewGroup parent, Video.ADMatter adMatter) {
        showIn(parent, "广告");
    }
}
