/*
 * When the shared player finishes a clip, clears every message's played flag through the adapter,
 * so the playing row's animation stops.
 */
package com.ralnozo.yth.group.assistant;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final GroupAssistantAdapter adapter;

    PlaybackCompletionListener(GroupAssistantAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        adapter.resetPlayingState();
    }
}
