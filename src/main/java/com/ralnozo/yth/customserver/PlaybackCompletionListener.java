/*
 * Called when the shared player finishes a clip. It resets the activity's playback state and
 * refreshes its list, then clears the recalled flag on all adapter items and redraws.
 */
package com.ralnozo.yth.customserver;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final CustomServiceAdapter adapter;
    private final CustomServiceListDetail detail;

    PlaybackCompletionListener(CustomServiceAdapter adapter, CustomServiceListDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        detail.resetPlayback();
        detail.notifyDataChanged();
        adapter.markAllUnchecked();
    }
}
