/*
 * Once the password dialog is confirmed, starts ChatMessageLoader on a new thread with this
 * callback; cancelling does nothing.
 */
package com.ralnozo.yth.group;

import com.ralnozo.yth.customserver.PasswordConfirmDialog;

class QuitDialogCallback implements PasswordConfirmDialog.PasswordConfirmCallback
{
	final ShowQuitDialogListener parent;

	QuitDialogCallback(ShowQuitDialogListener clickListener)
	{
		this.parent = clickListener;
	}

	@Override
	public void onConfirm()
	{
		new Thread(new ChatMessageLoader(this)).start();
	}

	@Override
	public void onCancel()
	{}
	
}
