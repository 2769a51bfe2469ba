/*
 * Counts call seconds on its own thread while isPolling stays true, and passes each new count to
 * showCallStatus.
 */
package com.ralnozo.yth.customserver.allchat;

import android.os.SystemClock;

class CallDurationTimerRunnable implements Runnable {
    final MultAllVideoChatActivity activity;

    CallDurationTimerRunnable(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Clearing isPolling ends the loop within about one second.
            while (this.activity.isPolling) {
                this.activity.tickCount++;
                this.activity.showCallStatus(this.activity.tickCount);
                SystemClock.sleep(1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
