/*
 * Runs on a background thread, waits one second, then posts a RecorderInitTask to the activity's
 * UI thread.
 */
package com.ralnozo.yth.group.assistant;

import android.os.SystemClock;

class DelayedRecorderInit implements Runnable
{
	final GroupAssistantSendActivity activity;

	DelayedRecorderInit(GroupAssistantSendActivity sendActivity)
	{
		activity = sendActivity;
	}

	public void run()
	{
		SystemClock.sleep(1000L);
		activity.runOnUiThread(new RecorderInitTask(this));
	}
}
