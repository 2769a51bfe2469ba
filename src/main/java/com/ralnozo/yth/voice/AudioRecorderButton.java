/*
 * Press-and-hold record button. A touch down switches the button look; a long press starts the
 * shared AudioRecorder, whose start callback sends message 272 to RecordingHandler to show the
 * dialog and launch RecordingTimerTask on a new thread. That thread adds 0.1 to recordSeconds
 * every 100 ms and sends 273 to refresh the volume image. Dragging outside the cancel area
 * switches to state 3, and lifting the finger or a cancel event calls finishRecording. That call
 * sends, discards or rejects the clip as too short, then resets.
 */
package com.ralnozo.yth.voice;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.CustomServiceListDetail;

public class AudioRecorderButton extends Button {

    /**
     * 1 is idle, 2 is recording or pressed and 3 is release-to-cancel, going by the looks setState
     * gives each value.
     */
    private int state = 1;
    public boolean recording = false;
    Runnable timerTask = new RecordingTimerTask(this);
    /**
     * Written by the timer thread and read on the UI thread in finishRecording.
     */
    volatile float recordSeconds;
    /**
     * Set only by RecordLongClickListener; it decides whether lifting the finger ends a recording
     * or counts as a plain tap.
     */
    boolean longPressed;

    Handler handler = new RecordingHandler(this);
    RecorderDialog dialog;
    AudioRecorder recorder;
    private Context context;

    AudioFinishListener finishListener;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialog = new RecorderDialog(context);
        recorder = AudioRecorder.getInstance();
        recorder.setListener(new RecordStartCallback(this));
        this.context = context;
        setOnLongClickListener(new RecordLongClickListener(this, context));
    }

    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Changes the look at once, before any long press; the dialog hint waits until
                // recording is true.
                setState(2);
                break;

            case MotionEvent.ACTION_MOVE:
                // Before recording starts, moves are ignored, so dragging off the button early
                // does not arm a cancel.
                if (recording) {
                    if (isCancelPosition(x, y)) {
                        setState(3);
                    } else {
                        setState(2);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Without a long press nothing was recorded, so the button only resets and leaves
                // the event to the normal click handling.
                if (!longPressed) {
                    resetState();
                    return super.onTouchEvent(event);
                }
                finishRecording();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture after a long press sets state 3, so finishRecording below
                // takes the discard branch rather than sending.
                if (longPressed) {
                    setState(3);
                }
                finishRecording();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void finishRecording() {
        try {
            if (!longPressed) {
                resetState();
            } else {
                // Recording never started or lasted under a second, for example a release after
                // 0.7 s (about 7 ticks): the host screen is told, the short hint is shown, the
                // file is deleted and message 274 closes the dialog one second later.
                if (!recording || recordSeconds < 1.0f) {
                    try {
                        ((CustomServiceListDetail) context).onVoiceRecordCancelled();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.showShortHint();
                    recorder.discardRecording();
                    handler.sendEmptyMessageDelayed(274, 1000);
                } else {
                    // State 2 hands the seconds and file path to the listener and keeps the file;
                    // state 3 deletes it.
                    if (state == 2) {
                        if (finishListener != null) {
                            finishListener.onFinish(recordSeconds, recorder.getOutputPath());
                        }
                        dialog.dismiss();
                        recorder.releaseRecorder();
                    } else if (state == 3) {
                        try {
                            ((CustomServiceListDetail) context).onVoiceRecordCancelled();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                        recorder.discardRecording();
                    }
                }
                // Clears recording, which ends the timer thread's loop on its next check.
                resetState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelRecording() {
        try {
            // Assigned directly, skipping setState, so the button look and dialog hint do not
            // change here.
            state = 3;
            dialog.dismiss();
            recorder.releaseRecorder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetState() {
        recording = false;
        recordSeconds = 0;
        longPressed = false;
        setState(1);
    }

    /**
     * 是否取消
     */
    private boolean isCancelPosition(int x, int y) {
        // Coordinates are relative to the button. A 50 px band above and below still counts as
        // inside, with none to the sides: with height 100, y = -40 stays, while y = -60 or y = 160
        // cancels.
        return x < 0 || x > getWidth() || y < -50 || y > getHeight() + 50;
    }

    private void setState(int state) {
        // Acting only on a change keeps the stream of move events from resetting resources and
        // re-showing dialog hints.
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case 1:
                    setBackgroundResource(R.drawable.btn_recorder_normal);
                    setText(R.string.str_recorder_normal);
                    break;
                case 2:
                    setBackgroundResource(R.drawable.btn_recorder_recording);
                    setText(R.string.str_recorder_recording);
                    if (recording) {
                        dialog.showRecordingHint();
                    }
                    break;
                case 3:
                    setBackgroundResource(R.drawable.btn_recorder_recording);
                    setText(R.string.str_recorder_want_cancel);
                    dialog.showCancelHint();
                    break;
                default:
                    break;

            }
        }
    }

    public interface AudioFinishListener {
        void onFinish(float seconds, String filePath);
        void onStart();
    }
}
