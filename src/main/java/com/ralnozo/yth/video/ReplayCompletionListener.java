/*
 * Loops playback: when the video ends, the stored URL is prepared again and the prepared listener
 * restarts it.
 */
package com.ralnozo.yth.video;

import android.media.MediaPlayer;

class ReplayCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoSuperPlayer player;

    ReplayCompletionListener(VideoSuperPlayer player) {
        this.player = player;
    }

    public void onCompletion(MediaPlayer mp) {
        player.prepareAndPlay(player.videoUrl);
    }
}
