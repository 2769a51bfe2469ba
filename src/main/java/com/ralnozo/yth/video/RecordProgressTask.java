/*
 * Timer-thread tick for MovieRecorderView: while recording runs it counts one more second, updates
 * the progress bar, and posts a RecordStopRunnable to the UI thread when the count equals
 * maxDuration.
 */
package com.ralnozo.yth.video;

import java.util.TimerTask;

class  RecordProgressTask extends TimerTask
{
    final MovieRecorderView recorder;

    RecordProgressTask(MovieRecorderView view)
    {
        recorder = view;
    }

    public void run()
    {
        if (!recorder.recordingStopped)
        {
            recorder.timeCount++;
            recorder.progressBar.setProgress(recorder.timeCount);
            if (recorder.timeCount == recorder.maxDuration)
            {
                recorder.post(new RecordStopRunnable(this));
            }
        }
    }
}
