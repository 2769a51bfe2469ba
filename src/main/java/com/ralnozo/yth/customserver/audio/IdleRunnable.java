/*
 * Holds a reference to a SingleAudioChatActivity, and its run method has an empty body.
 */
package com.ralnozo.yth.customserver.audio;

class IdleRunnable implements Runnable {

    final SingleAudioChatActivity activity;

    IdleRunnable(SingleAudioChatActivity singlevideochatactivity) {
        activity = singlevideochatactivity;
    }

    @Override
    public void run() {
    }
}
