/*
 * Starts playback as soon as asynchronous preparation finishes, using the player's current
 * MediaPlayer; an IllegalStateException from start is printed and ignored.
 */
package com.ralnozo.yth.video;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoSuperPlayer player;

    PlayerPreparedListener(VideoSuperPlayer player) {
        this.player = player;
    }

    public void onPrepared(MediaPlayer mp) {
        try {
            player.mediaPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
