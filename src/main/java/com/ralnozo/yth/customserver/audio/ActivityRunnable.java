/*
 * Holds a reference to a MultAudioChatActivity, and its run method does nothing.
 */
package com.ralnozo.yth.customserver.audio;

class ActivityRunnable implements Runnable {

    final MultAudioChatActivity activity;

    ActivityRunnable(MultAudioChatActivity call) {
        activity = call;
    }

    @Override
    public void run() {
    }

}
