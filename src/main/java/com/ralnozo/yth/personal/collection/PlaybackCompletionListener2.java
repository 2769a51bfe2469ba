package com.ralnozo.yth.personal.collection;

import android.media.MediaPlayer;

class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
    final CollectionSearchActivity activity;
    PlaybackCompletionListener2(CollectionSearchActivity activity) {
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
