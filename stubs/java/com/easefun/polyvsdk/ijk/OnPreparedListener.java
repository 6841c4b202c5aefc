package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the Polyv SDK's OnPreparedListener: called on the main thread when IjkVideoView is
 * ready to play.
 */
public interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
}
