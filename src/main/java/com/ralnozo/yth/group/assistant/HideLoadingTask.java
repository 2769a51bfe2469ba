/*
 * Runnable posted to the UI thread by hideLoadingOnUi that hides the loading overlay; any
 * exception is printed and swallowed.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

class HideLoadingTask implements Runnable
{
	final GroupAssistantSendActivity activity;

	HideLoadingTask(GroupAssistantSendActivity sendActivity)
	{
		activity = sendActivity;
	}

	public void run()
	{
		try
		{
			activity.loadingLayout.setVisibility(View.GONE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
