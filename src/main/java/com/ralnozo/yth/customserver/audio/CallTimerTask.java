/*
 * Once-per-second loop that advances the multi-party call's duration and pushes it to the timer
 * text while sessionStarted stays true.
 */
package com.ralnozo.yth.customserver.audio;

import android.os.SystemClock;

class CallTimerTask implements Runnable {

    final MultAudioChatActivity activity;

    CallTimerTask(MultAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        try {
            while (activity.sessionStarted) {
                // Incremented before sleeping, so the first update shows the prior value plus one
                // at once; a cleared flag is noticed only after the current sleep.
                activity.callDuration++;
                activity.updateTimerText(activity.callDuration);
                SystemClock.sleep(1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
