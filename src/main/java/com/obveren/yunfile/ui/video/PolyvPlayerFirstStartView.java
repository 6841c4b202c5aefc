/*
 * Shows the shared overlay with a "点击播放视频" prompt and a "播放" button that starts the attached
 * player; refresh(String) re-adds it to its last parent unless the button closed it.
 */
package com.obveren.yunfile.ui.video;

import android.content.Context;
import android.view.ViewGroup;

/**
 * 首次播放视图：视频准备好但未自动播放时显示，点击开始播放
 */
public class PolyvPlayerFirstStartView extends PolyvOverlayView {
    public PolyvPlayerFirstStartView(Context context) {
        super(context, "播放");
    }

    public void show(ViewGroup parent, String vid, String imageUrl) {
        showIn(parent, "点击播放视频");
    }

    public void refresh(String imageUrl) {
        refresh();
    }
}
