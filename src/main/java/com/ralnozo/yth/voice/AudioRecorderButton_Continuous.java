/*
 * Toggle button for continuous recording in segments of about 60 seconds. A click flips
 * continuousMode and starts the shared ContinuousAudioRecorder; its start callback sends 272 to
 * startHandler, which launches ContinuousTimerTask. That task adds 0.1 to seconds each 100 ms,
 * sends label updates to countdownHandler and, near 60 s, asks stopHandler to call
 * finishRecording. finishRecording hands over or deletes the segment, then starts the next one
 * while the mode is on. A second click runs stopContinuous, and hiding the view runs
 * resetSilently.
 */
package com.ralnozo.yth.voice;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralnozo.yth.R;

public class AudioRecorderButton_Continuous extends Button {

    Boolean continuousMode = false;
    public boolean recording = false;
    /**
     * Set by restartRecording and cleared by resetCycle; it is true while a segment started in
     * continuous mode is running.
     */
    private boolean stopping;
    Runnable timerTask = new ContinuousTimerTask(this);
    /**
     * Written by the timer thread, and read here and by the label handler.
     */
    float seconds;

    Handler startHandler = new ContinuousStartHandler(this);
    Handler countdownHandler = new ContinuousCountdownHandler(this);
    Handler stopHandler = new ContinuousStopHandler(this);
    private ContinuousAudioRecorder recorder;

    ContinuousFinishListener finishListener;

    public AudioRecorderButton_Continuous(Context context) {
        this(context, null);
    }

    public AudioRecorderButton_Continuous(Context context, AttributeSet attrs) {
        super(context, attrs);
        recorder = ContinuousAudioRecorder.getInstance();
        recorder.setListener(new ContinuousStartCallback(this));
        setOnClickListener(new ContinuousClickListener(this, context));
    }

    final void finishRecording() {
        // In the usual case stopping is true and this is skipped. When false, resetCycle zeroes
        // seconds first, so the check below takes the discard branch.
        if (!stopping) {
            resetCycle();
        }
        if (seconds < 1.0f) {
            recorder.discardRecording();
        } else {
            if (finishListener != null) {
                finishListener.onFinish(seconds, recorder.getOutputPath());
            }
            recorder.releaseRecorder();
        }
        // Zeroes the count and, if continuous mode is still on, starts the next segment through
        // restartRecording.
        resetCycle();
    }

    final void restartRecording() {
        stopping = true;
        recorder.startRecording();
    }

    public void stopContinuous() {
        try {
            setKeepScreenOn(false);
            // Like finishRecording, a segment under one second is deleted rather than handed to
            // the listener.
            if (seconds < 1.0f) {
                recorder.discardRecording();
            } else {
                if (finishListener != null) {
                    finishListener.onFinish(seconds, recorder.getOutputPath());
                }
            }
            setTextColor(getResources().getColor(R.color.voice_gray));
            setText("开启连续说话");
            seconds = 0;
            continuousMode = false;
            stopping = false;
            // Clearing recording ends the timer loop, so no more label updates or stop messages
            // follow.
            recording = false;
            recorder.releaseRecorder();
        } catch (Exception e) {
            // ignored
        }
    }

    public void setAudioFinishRecorderListener(ContinuousFinishListener listener) {
        this.finishListener = listener;
    }

    private void resetCycle() {
        seconds = 0;
        stopping = false;
        if (continuousMode) {
            restartRecording();
        }
    }

    /**
     * Same teardown as stopContinuous, but the listener is never called: short segments are
     * deleted and longer ones stay on disk unreported.
     */
    public void resetSilently() {
        try {
            setKeepScreenOn(false);
            if (seconds < 1.0f) {
                recorder.discardRecording();
            }
            setTextColor(getResources().getColor(R.color.voice_gray));
            setText("开启连续说话");
            seconds = 0;
            continuousMode = false;
            stopping = false;
            recording = false;
            recorder.releaseRecorder();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        // Only GONE resets; INVISIBLE leaves recording running.
        if (v == GONE) {
            resetSilently();
        }
    }

    public interface ContinuousFinishListener {
        void onFinish(float seconds, String filePath);
        void onStart();
    }
}
