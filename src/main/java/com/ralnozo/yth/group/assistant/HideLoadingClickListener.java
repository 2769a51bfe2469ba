/*
 * Hides the loading overlay when it is tapped; this changes only visibility, so any running send
 * carries on.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

class HideLoadingClickListener implements View.OnClickListener
{
	final GroupAssistantSendActivity activity;

	HideLoadingClickListener(GroupAssistantSendActivity sendActivity)
	{
		activity = sendActivity;
	}

	public void onClick(View v)
	{
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
