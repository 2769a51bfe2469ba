/*
 * Receives VideoSuperPlayer's error and completion callbacks for VideoPlayActivity and does
 * nothing with either.
 */
package com.ralnozo.yth.video;

class PlayerCallbackAdapter implements VideoSuperPlayer.VideoPlayCallback {
    final VideoPlayActivity activity;

    PlayerCallbackAdapter(VideoPlayActivity activity) {
        this.activity = activity;
    }

    public void onPlayError() {
    }

    public void onPlayCompleted() {
    }
}
