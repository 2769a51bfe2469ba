/*
 * Closes the send activity on the UI thread after a voice send completes.
 */
package com.ralnozo.yth.group.assistant;

class FinishVoiceTask implements Runnable
{
	final VoiceSendTask task;

	FinishVoiceTask(VoiceSendTask task)
	{
		this.task = task;
	}

	public void run()
	{
		task.listener.activity.finish();
	}
}
