/*
 * When a voice clip finishes, clears the play flag on every item and redraws the list, so each row
 * returns to its still voice icon.
 */
package com.ralnozo.yth.personal.collection;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final CollectionAdapter adapter;

    PlaybackCompletionListener(CollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        adapter.resetPlayStates();
    }
}
