/*
 * Handles a MediaPlayer error by logging a string resource while the player is attached to a
 * window, then notifying the VideoPlayCallback. Returning true marks the error handled, so
 * MediaPlayer does not go on to call its completion listener; anything thrown is printed.
 */
package com.ralnozo.yth.video;

import android.media.MediaPlayer;
import android.util.Log;

import com.ralnozo.yth.R;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final VideoSuperPlayer player;

    PlayerErrorListener(VideoSuperPlayer player) {
        this.player = player;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            if (player.getWindowToken() != null) {
                Log.e("mErrorListener", player.getContext().getResources().getString(R.string.recomm_prefecture_video_erro));
            }
            player.callback.onPlayError();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }
}
