/*
 * Handles confirmation of the password dialog opened by ShowExitDialogListener. It starts the
 * server-side removal on a background thread and, without waiting for it, flags the group in the
 * message store, clears the cached messages of the group's session and closes the screen with
 * RESULT_OK.
 */
package com.ralnozo.yth.group;

import android.app.Activity;

import com.ralnozo.yth.customserver.PasswordConfirmDialog;

class DeleteGroupDialogCallback implements PasswordConfirmDialog.PasswordConfirmCallback
{
	final ShowExitDialogListener clickListener;

	DeleteGroupDialogCallback(ShowExitDialogListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onConfirm()
	{
		try
		{
			new Thread(new DeleteGroupUserAfterDialogTask(this)).start();
			
			clickListener.activity.messageStore.updateFlag(GroupInformationActivity.currentGroup.getGroupId(), true);
			// Stays -1 when no session matches the group, so the clear below is skipped.
			int index = -1;
			for (int i = 0; i < clickListener.activity.sessions.size(); i++)
			{
				if (clickListener.activity.sessions.get(i).matches(Integer.valueOf(GroupInformationActivity.currentGroup.getGroupId()), true))
				{
					index = i;
					break;
				}
			}
			if (index >= 0)
				clickListener.activity.sessions.get(index).getMessages().clear();
			clickListener.activity.setResult(Activity.RESULT_OK);
			clickListener.activity.finish();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel()
	{}
	
}
