/*
 * Completes the MovieRecorderView recording on the UI thread once RecordProgressTask reaches the
 * time limit.
 */
package com.ralnozo.yth.video;

class  RecordStopRunnable implements Runnable
{
    final RecordProgressTask timerTask;

    RecordStopRunnable(RecordProgressTask task)
    {
        timerTask = task;
    }
    public void run()
    {
    	timerTask.recorder.completeRecording();
    }
}
