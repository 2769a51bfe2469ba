/*
 * Runnable that wires the single call's close button to HangupClickListener, the listener that
 * TimeoutClickRunnable later fires through performClick.
 */
package com.ralnozo.yth.customserver.audio;

class HangupButtonBinder implements Runnable {

    final SingleAudioChatActivity activity;

    HangupButtonBinder(SingleAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        activity.closeButton.setOnClickListener(new HangupClickListener(this));
    }
}
