/*
 * Runs the press-and-hold button's UI steps on the handler's thread: 272 opens the dialog and
 * starts the timer thread, 273 refreshes the volume image, and 274 closes the dialog.
 */
package com.ralnozo.yth.voice;

import android.os.Handler;
import android.os.Message;

class RecordingHandler extends Handler {
    final AudioRecorderButton owner;

    RecordingHandler(AudioRecorderButton owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 272:
                // Sent by the recorder's start callback, so the dialog opens only once recording
                // has begun.
                owner.dialog.show();
                owner.recording = true;
                owner.recordSeconds = 0;
                new Thread(owner.timerTask).start();
                break;
            case 273:
                // Arrives on every timer tick, about ten times a second, and maps the recorder's
                // 1..7 level to an image.
                owner.dialog.setVolumeLevel(owner.recorder.getVolumeLevel(7));
                break;
            case 274:
                // Sent with a one-second delay after a too-short clip, so the short hint stays
                // visible for that second.
                owner.dialog.dismiss();
                break;
        }
        super.handleMessage(msg);
    }
}
