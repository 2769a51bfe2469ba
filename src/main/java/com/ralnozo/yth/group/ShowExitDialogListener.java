/*
 * Asks for password confirmation before the group is cleared; the work happens in
 * DeleteGroupDialogCallback, and a failure to build or show the dialog is only printed.
 */
package com.ralnozo.yth.group;

import android.view.View;

import com.ralnozo.yth.customserver.PasswordConfirmDialog;

class ShowExitDialogListener implements View.OnClickListener
{
	final GroupInformationActivity activity;

	ShowExitDialogListener(GroupInformationActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{		
		try
		{
			PasswordConfirmDialog dialog = new PasswordConfirmDialog(activity,
					new DeleteGroupDialogCallback(this));
			dialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
