/*
 * Runs on the UI thread once the timer hits the limit; discards the segment while a cancel drag is
 * armed, otherwise completes it.
 */
package com.ralnozo.yth.video;

class  ContinuousStopRunnable implements Runnable
{
    final ContinuousTimerTask timerTask;

    ContinuousStopRunnable(ContinuousTimerTask task)
    {
        timerTask = task;
    }
    public void run()
    {
    	if(timerTask.recorderView.isCancelling){
    		timerTask.recorderView.discardRecording();
    		return;
    	}
    	timerTask.recorderView.completeRecording();
    }
}
