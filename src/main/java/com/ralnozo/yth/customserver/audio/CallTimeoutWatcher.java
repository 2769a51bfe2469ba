/*
 * Waits one second per step until the activity's maxParticipants counter passes 30. Then, unless a
 * stop was already requested, it exits the call if only one participant remains and marks the stop
 * as requested.
 */
package com.ralnozo.yth.customserver.audio;

import android.os.SystemClock;

class CallTimeoutWatcher implements Runnable {
    final MultAudioChatActivity activity;

    CallTimeoutWatcher(MultAudioChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Starting from 0, this loop sleeps 31 times, about 31 seconds.
            while (this.activity.maxParticipants <= 30) {
                SystemClock.sleep(1000L);
                MultAudioChatActivity multAudioChatActivity = this.activity;
                multAudioChatActivity.maxParticipants = multAudioChatActivity.maxParticipants + 1;
            }
            if (!this.activity.stopRequested) {
                if (MultAudioChatActivity.participants.size() == 1) {
                    this.activity.exitCall();
                }
                this.activity.stopRequested = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
