/*
 * Counts call seconds on a background thread. While timerRunning stays true, it adds one to
 * elapsedSeconds, posts the new value for display and sleeps one second.
 */
package com.ralnozo.yth.customserver.audio;

import android.os.SystemClock;

class CallTimerRunnable implements Runnable {

    final SingleAudioChatActivity singleChatActivity;

    CallTimerRunnable(SingleAudioChatActivity singlevideochatactivity) {
        singleChatActivity = singlevideochatactivity;
    }

    @Override
    public void run() {
        try {
            // Clearing timerRunning, as finish does, ends the loop within about one second.
            while (singleChatActivity.timerRunning) {
                // The count goes up before the display update, so the first tick shows 00:01, not
                // 00:00.
                singleChatActivity.elapsedSeconds++;
                singleChatActivity.updateTimeDisplay(singleChatActivity.elapsedSeconds);
                SystemClock.sleep(1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
