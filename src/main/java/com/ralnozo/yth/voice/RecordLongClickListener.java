/*
 * Long-press handler that turns a press on AudioRecorderButton into a recording: it marks the
 * press, starts the shared recorder, then tells the host screen and the finish listener.
 */
package com.ralnozo.yth.voice;

import android.content.Context;
import android.view.View;

import com.ralnozo.yth.customserver.CustomServiceListDetail;

class RecordLongClickListener implements View.OnLongClickListener {
    final AudioRecorderButton owner;
    private final Context context;

    RecordLongClickListener(AudioRecorderButton owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public boolean onLongClick(View v) {
        // Set before starting so a finger lift from here on runs finishRecording, even when
        // starting the recorder fails.
        owner.longPressed = true;
        owner.recorder.startRecording();
        try {
            ((CustomServiceListDetail) context).onVoiceRecordStarted();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(owner.finishListener != null) {
            owner.finishListener.onStart();
        }
        // Returning false reports the long click as not consumed.
        return false;
    }
}
