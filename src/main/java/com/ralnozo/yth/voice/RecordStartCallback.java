/*
 * Start listener for the press-and-hold button that marks it as recording and sends 272 so
 * RecordingHandler shows the dialog and starts the timer.
 */
package com.ralnozo.yth.voice;

class RecordStartCallback implements AudioRecorder.RecordStartListener {
    final AudioRecorderButton owner;

    RecordStartCallback(AudioRecorderButton owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.recording = true;
        owner.handler.sendEmptyMessage(272);
    }
}
