// Stand-in for ijkplayer's IMediaPlayer: the player handed to onPrepared. The app only receives it,
// so it has no members here.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
