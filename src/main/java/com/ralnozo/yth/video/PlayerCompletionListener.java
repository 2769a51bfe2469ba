/*
 * Forwards a MediaPlayer completion to the player's VideoPlayCallback and then logs it; callback
 * has to be set before playback ends.
 */
package com.ralnozo.yth.video;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoSuperPlayer player;

    PlayerCompletionListener(VideoSuperPlayer player) {
        this.player = player;
    }

    public void onCompletion(MediaPlayer mp) {
        player.callback.onPlayCompleted();
        Log.e("mOnCompletionListener", "video OnCompletion");
    }
}
