package com.ralnozo.yth.group;

import com.ralnozo.yth.customserver.PasswordConfirmDialog;

class QuitDialogCallback implements PasswordConfirmDialog.PasswordConfirmCallback
{
	final ShowQuitDialogListener clickListener;

	QuitDialogCallback(ShowQuitDialogListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onConfirm()
	{
		// Confirming starts ChatMessageLoader on a new thread. Cancelling does nothing.
		new Thread(new ChatMessageLoader(this)).start();
	}

	@Override
	public void onCancel()
	{}
	
}
