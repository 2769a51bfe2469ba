/*
 * Click handler for the photo button that opens the image picker through the activity's pickImage.
 */
package com.ralnozo.yth.group.assistant;

import android.view.View;

class PhotoPickClickListener implements View.OnClickListener
{
	final GroupAssistantSendActivity activity;

	PhotoPickClickListener(GroupAssistantSendActivity sendActivity)
	{
		activity = sendActivity;
	}

	public void onClick(View v)
	{
		activity.pickImage();
	}
}
