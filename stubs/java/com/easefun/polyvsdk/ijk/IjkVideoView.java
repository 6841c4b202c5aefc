// Stand-in for the Polyv SDK's IjkVideoView (the video view over ijkplayer). It draws no video: given
// a vid or path, it becomes prepared on the main thread and then plays by itself
// (onPrepared may pause it), its position (ms) advances with the clock while it plays until
// DURATION, and it keeps volume and brightness (0..100). It calls the listeners that are set: status
// changes, prepared, play / pause / completion, an empty source as a play error, no subtitle (null)
// when play starts. With the gesture detector on, a tap calls Click (false, true), a double tap
// Click (true, false); a vertical drag on the left or right half calls LeftUp / LeftDown / RightUp /
// RightDown and a horizontal one SwipeLeft / SwipeRight, with (true, false) while dragging and
// (false, true) when the finger lifts. It has no advertisements, questions or subtitles.
package com.easefun.polyvsdk.ijk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.QuestionVO;
import com.easefun.polyvsdk.Video;
import com.easefun.polyvsdk.srt.PolyvSRTItemVO;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkVideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /** Length of every video in this stand-in, in ms. */
    public static final int DURATION = 10 * 60 * 1000;

    public enum ErrorReason { EMPTY_SOURCE }

    public interface OnVideoStatusListener { void onStatus(int status); }

    public interface OnVideoPlayErrorLisener { boolean onVideoPlayError(ErrorReason errorReason); }

    public interface OnQuestionOutListener { void onOut(QuestionVO questionVO); }

    public interface OnQuestionAnswerTipsListener { void onTips(String msg); }

    public interface OnAdvertisementOutListener { void onOut(Video.ADMatter adMatter); }

    public interface OnAdvertisementCountDownListener {
        void onCountDown(int lastsecond);

        void onEnd();
    }

    public interface OnPlayPauseListener {
        void onPlay();

        void onPause();

        void onCompletion();
    }

    public interface OnVideoSRTListener { void onVideoSRT(PolyvSRTItemVO polyvSRTItemVO); }

    /** A tap or drag: (start, end) as told above. */
    public interface Gesture { void callback(boolean start, boolean end); }

    public interface Click extends Gesture { }

    public interface LeftUp extends Gesture { }

    public interface LeftDown extends Gesture { }

    public interface RightUp extends Gesture { }

    public interface RightDown extends Gesture { }

    public interface SwipeLeft extends Gesture { }

    public interface SwipeRight extends Gesture { }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() { };
    private String path;
    private int state = STATE_IDLE;
    private boolean playWhenPrepared;
    /** Position at playStartedAt while playing, else the position. */
    private long position;
    private long playStartedAt;
    private int volume = 50;
    private int brightness = 50;
    private boolean openSRT;
    private boolean needGestureDetector;
    private View bufferingIndicator;
    private IjkBaseMediaController mediaController;

    private OnVideoStatusListener statusListener;
    private OnVideoPlayErrorLisener errorListener;
    private OnPreparedListener preparedListener;
    private OnPlayPauseListener playPauseListener;
    private OnVideoSRTListener srtListener;
    private Click click;
    private LeftUp leftUp;
    private LeftDown leftDown;
    private RightUp rightUp;
    private RightDown rightDown;
    private SwipeLeft swipeLeft;
    private SwipeRight swipeRight;
    private Gesture swipe;
    private boolean swiping;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            setState(STATE_PREPARED);
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(GONE);
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            if (playWhenPrepared && state == STATE_PREPARED) {
                start();
            }
        }
    };

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            setState(STATE_PLAYBACK_COMPLETED);
            if (playPauseListener != null) {
                playPauseListener.onCompletion();
            }
        }
    };

    private final GestureDetector detector;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                call(click, false, true);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                call(click, true, false);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                boolean left = e2.getX() < getWidth() / 2f;
                if (Math.abs(dy) > Math.abs(dx)) {
                    swipe = dy > 0 ? (left ? leftUp : rightUp) : (left ? leftDown : rightDown);
                } else {
                    swipe = dx > 0 ? swipeLeft : swipeRight;
                }
                swiping = true;
                call(swipe, true, false);
                return true;
            }
        });
    }

    private static void call(Gesture g, boolean start, boolean end) {
        if (g != null) {
            g.callback(start, end);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!needGestureDetector) {
            return super.onTouchEvent(ev);
        }
        detector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && swiping) {
            swiping = false;
            call(swipe, false, true);
        }
        return true;
    }

    private void setState(int s) {
        state = s;
        if (statusListener != null) {
            statusListener.onStatus(s);
        }
    }

    private void open(boolean playable) {
        handler.removeCallbacksAndMessages(null);
        position = 0;
        playWhenPrepared = true;
        if (!playable) {
            setState(STATE_ERROR);
            if (errorListener != null) {
                errorListener.onVideoPlayError(ErrorReason.EMPTY_SOURCE);
            }
            return;
        }
        setState(STATE_PREPARING);
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        handler.post(prepare);
    }

    /** Plays the video of this vid; mode is the player style (3 landscape). */
    public void setVid(String vid, int mode) {
        this.path = null;
        open(!TextUtils.isEmpty(vid));
    }

    public void setVideoPath(String path) {
        this.path = path;
        open(!TextUtils.isEmpty(path));
    }

    /** True when playing a path rather than a vid. */
    public boolean isLocalPlay() {
        return path != null;
    }

    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETED) {
            if (state == STATE_PLAYBACK_COMPLETED) {
                position = 0;
            }
            playStartedAt = SystemClock.uptimeMillis();
            setState(STATE_PLAYING);
            handler.postDelayed(completion, DURATION - position);
            if (playPauseListener != null) {
                playPauseListener.onPlay();
            }
            if (openSRT && srtListener != null) {
                srtListener.onVideoSRT(null);
            }
        } else if (state == STATE_PREPARING) {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (state == STATE_PLAYING) {
            position = getCurrentPosition();
            handler.removeCallbacks(completion);
            setState(STATE_PAUSED);
            if (playPauseListener != null) {
                playPauseListener.onPause();
            }
        } else if (state == STATE_PREPARED) {
            setState(STATE_PAUSED);
        }
    }

    public void pause(boolean fromUser) {
        pause();
    }

    public void stopPlayback() {
        handler.removeCallbacksAndMessages(null);
        position = 0;
        setState(STATE_IDLE);
    }

    public void release(boolean clearTargetState) {
        stopPlayback();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentPosition() {
        if (state == STATE_PLAYING) {
            return (int) Math.min(DURATION, position + SystemClock.uptimeMillis() - playStartedAt);
        }
        return (int) position;
    }

    /** DURATION once prepared, 0 before. */
    public int getDuration() {
        return state >= STATE_PREPARED ? DURATION : 0;
    }

    public void seekTo(long msec) {
        position = Math.max(0, Math.min(DURATION, msec));
        if (state == STATE_PLAYING) {
            playStartedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, DURATION - position);
        }
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = Math.max(0, Math.min(100, brightness));
    }

    /** Shown while preparing, hidden once prepared. */
    public void setMediaBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    /** The controller in use; a replaced one is hidden. */
    public void setMediaController(IjkBaseMediaController controller) {
        if (mediaController != null && mediaController != controller) {
            mediaController.hide();
        }
        mediaController = controller;
    }

    public void setNeedGestureDetector(boolean need) {
        needGestureDetector = need;
    }

    public void setOpenSRT(boolean open) {
        openSRT = open;
    }

    /** No teasers in this stand-in. */
    public void setOpenTeaser(boolean open) {
    }

    /** No advertisements in this stand-in. */
    public void setOpenAd(boolean open) {
    }

    /** No questions in this stand-in. */
    public void setOpenQuestion(boolean open) {
    }

    /** Nothing is drawn, so the layout (0 origin, 1 scale, 2 stretch, 3 zoom) changes nothing. */
    public void setVideoLayout(int layout) {
    }

    public void setOnVideoStatusListener(OnVideoStatusListener l) {
        statusListener = l;
    }

    public void setOnVideoPlayErrorLisener(OnVideoPlayErrorLisener l) {
        errorListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnPlayPauseListener(OnPlayPauseListener l) {
        playPauseListener = l;
    }

    public void setOnVideoSRTListener(OnVideoSRTListener l) {
        srtListener = l;
    }

    /** Never called: no questions. */
    public void setOnQuestionOutListener(OnQuestionOutListener l) {
    }

    /** Never called: no questions. */
    public void setOnQuestionAnswerTipsListener(OnQuestionAnswerTipsListener l) {
    }

    /** Never called: no advertisements. */
    public void setOnAdvertisementOutListener(OnAdvertisementOutListener l) {
    }

    /** Never called: no advertisements. */
    public void setOnAdvertisementCountDownListener(OnAdvertisementCountDownListener l) {
    }

    public void setClick(Click l) {
        click = l;
    }

    public void setLeftUp(LeftUp l) {
        leftUp = l;
    }

    public void setLeftDown(LeftDown l) {
        leftDown = l;
    }

    public void setRightUp(RightUp l) {
        rightUp = l;
    }

    public void setRightDown(RightDown l) {
        rightDown = l;
    }

    public void setSwipeLeft(SwipeLeft l) {
        swipeLeft = l;
    }

    public void setSwipeRight(SwipeRight l) {
        swipeRight = l;
    }
}
