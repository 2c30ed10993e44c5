// Stands in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager: the one playing
// android.media.MediaPlayer, with the player view, play tag and list position it was started for.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

/**
 * Keeps one lazily created shared manager holding the current MediaPlayer, its player view, play
 * tag and position; releaseMediaPlayer clears all four and calls the view's onReleased.
 */
public class GSYVideoManager {
    private static GSYVideoManager instance;

    private MediaPlayer mediaPlayer;
    private GSYVideoPlayer playerView;
    private String playTag = "";
    private int playPosition = -1;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    void hold(GSYVideoPlayer view, MediaPlayer player, String tag, int position) {
        playerView = view;
        mediaPlayer = player;
        playTag = tag;
        playPosition = position;
    }

    boolean holds(GSYVideoPlayer view, MediaPlayer player) {
        return playerView == view && (player == null || mediaPlayer == player);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Releases the player; its view goes back to CURRENT_STATE_NORMAL. */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playerView != null) {
            playerView.onReleased();
            playerView = null;
        }
        playTag = "";
        playPosition = -1;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    public static void onPause() {
        if (instance().playerView != null) {
            instance().playerView.onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().playerView != null) {
            instance().playerView.onVideoResume();
        }
    }
}
