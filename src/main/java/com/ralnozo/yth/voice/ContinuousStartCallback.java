/*
 * Start listener that marks the continuous button as recording and sends 272 to its start handler,
 * where the timer begins.
 */
package com.ralnozo.yth.voice;

class ContinuousStartCallback implements ContinuousAudioRecorder.ContinuousStartListener {
    final AudioRecorderButton_Continuous owner;

    ContinuousStartCallback(AudioRecorderButton_Continuous owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.recording = true;
        owner.startHandler.sendEmptyMessage(272);
    }
}
