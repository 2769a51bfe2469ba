/*
 * Shows the password dialog whose confirmation starts QuitDialogCallback's background work;
 * cancelling does nothing, and dialog errors are only printed.
 */
package com.ralnozo.yth.group;

import android.view.View;

import com.ralnozo.yth.customserver.PasswordConfirmDialog;

class ShowQuitDialogListener implements View.OnClickListener
{
	final GroupInformationActivity activity;

	ShowQuitDialogListener(GroupInformationActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		try
		{
			PasswordConfirmDialog dialog = new PasswordConfirmDialog(activity,
					new QuitDialogCallback(this));
			dialog.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
