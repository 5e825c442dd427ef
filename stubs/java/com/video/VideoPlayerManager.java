// Stand-in for the NiceVideoPlayer library's player manager (com.video.VideoPlayerManager): tracks the
// one player that is playing.
package com.video;

public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    private NiceVideoPlayer currentPlayer;

    public static VideoPlayerManager instance() {
        return INSTANCE;
    }

    public NiceVideoPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    void setCurrentPlayer(NiceVideoPlayer player) {
        if (currentPlayer != player) {
            release();
            currentPlayer = player;
        }
    }

    public void release() {
        if (currentPlayer != null) {
            currentPlayer.stop();
            currentPlayer = null;
        }
    }
}
