/*
 * Carries the timer thread's end-of-segment signal onto this handler's thread, where
 * finishRecording works with views and the recorder.
 */
package com.ralnozo.yth.voice;

import android.os.Handler;
import android.os.Message;

class ContinuousStopHandler extends Handler {
    final AudioRecorderButton_Continuous owner;

    ContinuousStopHandler(AudioRecorderButton_Continuous owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                owner.finishRecording();
                break;
        }
        super.handleMessage(msg);
    }
}
