/*
 * Background timing loop for one continuous segment: every 100 ms it adds 0.1 to the button's
 * seconds and asks for a label refresh, running until recording is cleared.
 */
package com.ralnozo.yth.voice;

class ContinuousTimerTask implements Runnable {
    final AudioRecorderButton_Continuous owner;

    ContinuousTimerTask(AudioRecorderButton_Continuous owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        while(owner.recording){
            try {
                Thread.sleep(100);
                owner.seconds += 0.1f;
                owner.countdownHandler.sendEmptyMessage(1);
                // Reached after about 600 ticks; clearing the flag ends this loop after the
                // current pass, and the stop handler then finishes the segment.
                if (owner.seconds >= 60f) {
                    owner.recording = false;
                    owner.stopHandler.sendEmptyMessage(1);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
