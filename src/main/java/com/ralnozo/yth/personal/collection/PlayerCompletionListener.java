/*
 * When the shared player finishes a clip, this listener resets the adapter's play states. If the
 * adapter does not exist yet, the exception is only logged.
 */
package com.ralnozo.yth.personal.collection;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final CollectionActivity activity;
    PlayerCompletionListener(CollectionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try{
            activity.adapter.resetPlayStates();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
