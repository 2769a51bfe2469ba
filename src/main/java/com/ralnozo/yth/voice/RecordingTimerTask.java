/*
 * Background loop for press-and-hold recording: while the button is recording, every 100 ms it
 * adds 0.1 to recordSeconds and sends 273 for a volume refresh.
 */
package com.ralnozo.yth.voice;

class RecordingTimerTask implements Runnable{
    final AudioRecorderButton owner;

    RecordingTimerTask(AudioRecorderButton owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Ends once resetState clears recording; the flag is checked only between 100 ms sleeps.
        while(owner.recording){
            try {
                Thread.sleep(100);
                owner.recordSeconds += 0.1f;
                owner.handler.sendEmptyMessage(273);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
