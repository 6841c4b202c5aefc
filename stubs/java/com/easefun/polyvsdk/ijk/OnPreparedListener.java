// Stand-in for the Polyv SDK's OnPreparedListener: called on the main thread when IjkVideoView is
// ready to play.
package com.easefun.polyvsdk.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface OnPreparedListener {
    void onPrepared(IMediaPlayer mp);
}
