/*
 * Click handler for the continuous button: each click flips continuous mode, and turning it on
 * keeps the screen awake, starts a segment, swaps the label and tells the listener and host
 * screen, while turning it off hands the work to stopContinuous.
 */
package com.ralnozo.yth.voice;

import android.content.Context;
import android.view.View;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.CustomServiceListDetail;

class ContinuousClickListener implements View.OnClickListener {
    final AudioRecorderButton_Continuous owner;
    private final Context context;

    ContinuousClickListener(AudioRecorderButton_Continuous owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        owner.continuousMode = !owner.continuousMode;
        if (owner.continuousMode) {
            owner.setKeepScreenOn(true);
            // Sets stopping and starts the recorder; the timer starts later, once the start
            // callback's message is handled.
            owner.restartRecording();
            owner.setTextColor(owner.getResources().getColor(R.color.voice_gray));
            owner.setText("关闭连续说话");
            if(owner.finishListener != null) {
                owner.finishListener.onStart();
            }
            try {
                ((CustomServiceListDetail) context).onVoiceRecordStarted();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            owner.stopContinuous();
        }
    }
}
