/*
 * Video control bar built on IjkBaseMediaController; it stays hidden until show is called. show
 * starts progressRunnable, which refreshes the seek bar, the times and the play icon from
 * ijkVideoView every 500 ms while the bar is showing, and schedules hideRunnable after SHOW_TIME;
 * each button tap calls show again, which restarts that countdown. Back, aspect-ratio changes,
 * orientation switches, play-state changes and hiding are reported to optional listeners, and each
 * listener is null-checked. While the seek bar is being dragged, auto-hide and progress updates
 * pause; on release the player seeks to the chosen position.
 */
package com.obveren.yunfile.ui.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easefun.polyvsdk.ijk.IjkBaseMediaController;
import com.obveren.yunfile.R;

import java.util.Locale;

/**
 * 视频控制条：返回、视频名称、播放/暂停、进度、画面比例和横竖屏切换。显示 3 秒后自动隐藏。
 */
public class MediaController extends IjkBaseMediaController {
    /**
     * Milliseconds from the last show call until hide; every show call starts the count again.
     */
    private static final int SHOW_TIME = 3000;

    /**
     * Public so the host can swap its icon; it starts with the full-screen image.
     */
    public ImageView btn_boardChange;
    private ImageView btnPlay;
    private TextView tvVideoName;
    private TextView tvCurrentTime;
    private TextView tvTotalDuration;
    private SeekBar sbProgress;
    /**
     * True while the user's finger is on the seek bar; updateProgress then leaves the bar and the
     * current time alone, so polling does not snap the thumb back.
     */
    private boolean dragging = false;
    /**
     * 当前画面比例（0 原始，1 缩放，2 拉伸，3 铺满）
     */
    private int videoLayout = 1;

    private OnBoardChangeListener onBoardChangeListener;
    private OnVideoChangeListener onVideoChangeListener;
    private OnResetViewListener onResetViewListener;
    private OnUpdateStartNow onUpdateStartNow;
    private OnBackListener onBackListener;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Reposts itself only while isShowing, so the loop ends after hide, which also removes any
     * pending post.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isShowing()) {
                postDelayed(this, 500);
            }
        }
    };

    /**
     * @param isLocal 是否播放本地视频（控制条对两者相同）
     */
    public MediaController(Context context, boolean isLocal) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.media_controller, this);
        btn_boardChange = findViewById(R.id.btn_boardChange);
        btn_boardChange.setImageResource(R.drawable.video_fullscreen_status);
        btnPlay = findViewById(R.id.btn_play);
        tvVideoName = findViewById(R.id.tv_video_name);
        tvCurrentTime = findViewById(R.id.tv_current_time);
        tvTotalDuration = findViewById(R.id.tv_total_duration);
        sbProgress = findViewById(R.id.sb_progress);
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackListener != null) {
                    onBackListener.onBack();
                }
            }
        });
        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
                show();
            }
        });
        findViewById(R.id.btn_videolayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1→2→3→0→1, and the listener receives the new value.
                videoLayout = (videoLayout + 1) % 4;
                if (onVideoChangeListener != null) {
                    onVideoChangeListener.onVideoChange(videoLayout);
                }
                show();
            }
        });
        btn_boardChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLandscape reads the orientation the activity requested, not the device's
                // physical rotation.
                if (onBoardChangeListener != null) {
                    // 当前为横屏时切回竖屏，否则切到横屏
                    if (isLandscape()) {
                        onBoardChangeListener.onLandscape();
                    } else {
                        onBoardChangeListener.onPortrait();
                    }
                }
                show();
            }
        });
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write the label here; updateProgress writes it for programmatic
                // changes.
                if (fromUser) {
                    tvCurrentTime.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // Auto-hide is cancelled during the drag, and show on release schedules it again.
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                if (ijkVideoView != null) {
                    // Progress is in milliseconds, because updateProgress sets the bar's max to
                    // the duration, so it can go straight to seekTo.
                    ijkVideoView.seekTo(seekBar.getProgress());
                }
                show();
            }
        });
        // Starts hidden; it appears only after show or toggleVisiblity.
        setVisibility(GONE);
    }

    private boolean isLandscape() {
        // Returns false when the context is not an Activity, so the orientation button then
        // reports onPortrait.
        return getContext() instanceof Activity
                && ((Activity) getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Calls updateProgress at the end so the icon matches the new state at once, without waiting
     * for the next 500 ms tick.
     */
    private void togglePlay() {
        if (ijkVideoView == null) {
            return;
        }
        if (ijkVideoView.isPlaying()) {
            ijkVideoView.pause();
            if (onUpdateStartNow != null) {
                onUpdateStartNow.onUpdate(false);
            }
        } else {
            ijkVideoView.start();
            if (onUpdateStartNow != null) {
                onUpdateStartNow.onUpdate(true);
            }
        }
        updateProgress();
    }

    private void updateProgress() {
        if (ijkVideoView == null) {
            return;
        }
        int duration = ijkVideoView.getDuration();
        int position = ijkVideoView.getCurrentPosition();
        if (!dragging) {
            // The max is reset on every tick from getDuration, so the bar always scales to the
            // duration the player reports at that moment.
            sbProgress.setMax(duration);
            sbProgress.setProgress(position);
            tvCurrentTime.setText(formatTime(position));
        }
        tvTotalDuration.setText(formatTime(duration));
        btnPlay.setImageResource(ijkVideoView.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Whole seconds only, e.g. 125000 ms gives "02:05" and 3725000 ms (3725 s) gives "1:02:05";
     * the hour field appears only from 3600 s.
     */
    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void show() {
        super.show();
        // Removing before posting means repeated show calls never start parallel polling loops.
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    @Override
    public void hide() {
        // Also fires onResetViewListener, including when hideRunnable triggers the hide.
        super.hide();
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        if (onResetViewListener != null) {
            onResetViewListener.onReset();
        }
    }

    public void toggleVisiblity() {
        if (isShowing()) {
            hide();
        } else {
            show();
        }
    }

    public void setVideoName(String name) {
        tvVideoName.setText(name);
    }

    /**
     * 播放完成时把进度条拉满
     */
    public void setProgressMax() {
        // Uses the max last set by updateProgress, and copies the total-time label so both labels
        // read the same.
        sbProgress.setProgress(sbProgress.getMax());
        tvCurrentTime.setText(tvTotalDuration.getText());
        btnPlay.setImageResource(android.R.drawable.ic_media_play);
    }

    public void setOnBoardChangeListener(OnBoardChangeListener l) {
        onBoardChangeListener = l;
    }

    public void setOnVideoChangeListener(OnVideoChangeListener l) {
        onVideoChangeListener = l;
    }

    public void setOnResetViewListener(OnResetViewListener l) {
        onResetViewListener = l;
    }

    public void setOnUpdateStartNow(OnUpdateStartNow l) {
        onUpdateStartNow = l;
    }

    public void setOnBackListener(OnBackListener l) {
        onBackListener = l;
    }

    /**
     * 横竖屏切换：onPortrait 在竖屏时点击（切到横屏），onLandscape 在横屏时点击（切回竖屏）
     */
    public interface OnBoardChangeListener {
        void onPortrait();

        void onLandscape();
    }

    /**
     * layout takes the 0 to 3 values described for videoLayout.
     */
    public interface OnVideoChangeListener {
        void onVideoChange(int layout);
    }

    public interface OnResetViewListener {
        void onReset();
    }

    public interface OnUpdateStartNow {
        void onUpdate(boolean playing);
    }

    public interface OnBackListener {
        void onBack();
    }
}
