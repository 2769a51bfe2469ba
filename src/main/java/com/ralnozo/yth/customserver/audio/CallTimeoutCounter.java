/*
 * Background loop that counts seconds in the activity's retryCount while running is set and, once
 * the count passes 30, stops itself and clicks the close button on the UI thread.
 */
package com.ralnozo.yth.customserver.audio;

import android.os.SystemClock;

class CallTimeoutCounter implements Runnable {

    final SingleAudioChatActivity activity;

    CallTimeoutCounter(SingleAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        try {
            while (activity.running) {
                SystemClock.sleep(1000L);
                activity.retryCount++;
                // retryCount isn't reset here, so starting from 0 the 31st tick (about 31 s)
                // fires; clearing running also ends this loop.
                if (activity.retryCount > 30) {
                    activity.running = false;
                    activity.runOnUiThread(new TimeoutClickRunnable(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
