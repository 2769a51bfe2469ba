/*
 * Clears the current group locally: flags it in the message store, empties the messages of the
 * first matching session and finishes with RESULT_OK. Unlike DeleteGroupDialogCallback, it asks
 * for no password and starts no server request.
 */
package com.ralnozo.yth.group;

import android.app.Activity;
import android.view.View;

class DeleteGroupUserClickListener implements View.OnClickListener
{
	final GroupInformationActivity activity;

	DeleteGroupUserClickListener(GroupInformationActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			activity.messageStore.updateFlag(GroupInformationActivity.currentGroup.getGroupId(), true);
			int index = -1;
			for (int i = 0; i < activity.sessions.size(); i++)
			{
				if (activity.sessions.get(i).matches(Integer.valueOf(GroupInformationActivity.currentGroup.getGroupId()), true))
				{
					index = i;
					break;
				}
			}
			if (index >= 0)
				activity.sessions.get(index).getMessages().clear();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
}
