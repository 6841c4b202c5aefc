/*
 * Pauses the attached player, if one was set, and shows the shared overlay with the "试听" prompt
 * and a "继续播放" button that resumes playback.
 */
package com.obveren.yunfile.ui.video;

import android.content.Context;
import android.view.ViewGroup;

import com.easefun.polyvsdk.QuestionVO;

/**
 * 试听（语音问答）：暂停播放并显示浮层
 */
public class PolyvAuditionView extends PolyvOverlayView {
    public PolyvAuditionView(Context context) {
        super(context, "继续播放");
    }

    public void show(ViewGroup parent, QuestionVO questionVO) {
        if (ijkVideoView != null) {
            ijkVideoView.pause();
        }
        showIn(parent, "试听");
    }
}
