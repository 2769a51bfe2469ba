/*
 * Runs on the UI thread to start a recording on the shared AudioRecorder, discard it and release
 * the recorder; errors are printed and ignored.
 */
package com.ralnozo.yth.group.assistant;

import com.ralnozo.yth.voice.AudioRecorder;

class RecorderInitTask implements Runnable
{
	final DelayedRecorderInit task;

	RecorderInitTask(DelayedRecorderInit task)
	{
		this.task = task;
	}

	public void run()
	{
		try
		{
			AudioRecorder recorder = AudioRecorder.getInstance();
			recorder.beginRecording();
			recorder.discardRecording();
			recorder.releaseRecorder();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
