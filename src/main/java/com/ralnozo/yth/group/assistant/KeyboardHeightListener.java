/*
 * Global layout listener on the activity's root layout that, on each layout pass, computes the
 * window root height minus the layout height, catching any exception.
 */
package com.ralnozo.yth.group.assistant;

import android.view.ViewTreeObserver;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final GroupAssistantSendActivity activity;

	KeyboardHeightListener(GroupAssistantSendActivity sendActivity)
	{
		activity = sendActivity;
	}

	public void onGlobalLayout()
	{
		try
		{
			int height = activity.rootLayout.getRootView().getHeight()
					- activity.rootLayout.getHeight();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
