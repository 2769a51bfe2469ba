/*
 * Ticks once per second on the Timer thread, counting seconds and moving the progress bar while
 * recording runs; it posts a ContinuousStopRunnable to the view's UI thread when the count reaches
 * maxDuration.
 */
package com.ralnozo.yth.video;

import java.util.TimerTask;

class  ContinuousTimerTask extends TimerTask
{
    final MovieRecorderView_Continuous recorderView;

    ContinuousTimerTask(MovieRecorderView_Continuous view)
    {
    	recorderView = view;
    }
    public void run()
    {
        if (!recorderView.recordingStopped)
        {
        	recorderView.timeCount++;
        	recorderView.progressBar.setProgress(recorderView.timeCount);
            // Equality fires once per segment: with maxDuration 10 only the tenth tick posts the
            // stop.
            if (recorderView.timeCount == recorderView.maxDuration)
            {
            	recorderView.post(new ContinuousStopRunnable(this));
            }
        }
    }
}
