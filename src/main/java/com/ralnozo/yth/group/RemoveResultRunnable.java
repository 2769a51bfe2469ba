/*
 * Finishes the member-removal screen with RESULT_OK from the UI thread once RemoveMembersTask has
 * succeeded.
 */
package com.ralnozo.yth.group;

import android.app.Activity;

class RemoveResultRunnable implements Runnable
{
	final RemoveMembersTask task;

	RemoveResultRunnable(RemoveMembersTask task)
	{
		this.task = task;
	}
	
	@Override
	public void run()
	{
		task.clickListener.activity.setResult(Activity.RESULT_OK);
		task.clickListener.activity.finish();
	}
	
}
