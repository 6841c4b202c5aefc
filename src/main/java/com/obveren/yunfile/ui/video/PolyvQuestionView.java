/*
 * Pauses the attached player and shows the shared overlay with the "视频问答" prompt, whose "继续播放"
 * button resumes playback.
 */
package com.obveren.yunfile.ui.video;

import android.content.Context;
import android.view.ViewGroup;

import com.easefun.polyvsdk.QuestionVO;

/**
 * 视频内嵌问答：暂停播放并显示问答浮层
 */
public class PolyvQuestionView extends PolyvOverlayView {
    public PolyvQuestionView(Context context) {
        super(context, "继续播放");
    }

    public void show(ViewGroup parent, QuestionVO questionVO) {
        if (ijkVideoView != null) {
            ijkVideoView.pause();
        }
        showIn(parent, "视频问答");
    }

    /**
     * 显示答题提示
     */
    public void showAnswerTips(String msg) {
        // Only the text changes, whether or not the overlay is currently attached.
        setMessage(msg);
    }
}
