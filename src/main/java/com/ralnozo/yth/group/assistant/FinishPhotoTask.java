/*
 * Posted to the UI thread to close the send activity after a photo send.
 */
package com.ralnozo.yth.group.assistant;

class FinishPhotoTask implements Runnable
{
	final PhotoSendTask task;

	FinishPhotoTask(PhotoSendTask task)
	{
		this.task = task;
	}

	public void run()
	{
		task.activity.finish();
	}
}
