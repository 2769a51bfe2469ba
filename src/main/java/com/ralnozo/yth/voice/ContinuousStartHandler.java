/*
 * On message 272, zeroes the segment's seconds and starts a new ContinuousTimerTask thread, so
 * each segment counts from zero.
 */
package com.ralnozo.yth.voice;

import android.os.Handler;
import android.os.Message;

class ContinuousStartHandler extends Handler {
    final AudioRecorderButton_Continuous owner;

    ContinuousStartHandler(AudioRecorderButton_Continuous owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 272:
                // Set before the thread starts so the timer loop's first check passes.
                owner.recording = true;
                owner.seconds = 0;
                new Thread(owner.timerTask).start();
                break;
        }
        super.handleMessage(msg);
    }
}
