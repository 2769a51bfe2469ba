/*
 * When playback ends, resets the play state of the search adapter's items; any exception, such as
 * a null adapter, is only logged.
 */
package com.ralnozo.yth.personal.collection;

import android.media.MediaPlayer;

class SearchPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final CollectionSearchActivity activity;
    SearchPlaybackCompletionListener(CollectionSearchActivity activity) {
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
