/*
 * Click handler that closes the send screen by finishing the activity it was built with.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final GroupAssistantSendActivity activity;

	CloseClickListener(GroupAssistantSendActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.finish();
	}
}
