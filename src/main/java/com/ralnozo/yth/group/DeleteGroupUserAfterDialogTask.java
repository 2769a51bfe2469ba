/*
 * Background request that removes the current account from the current group on the server; the
 * response is ignored and any failure is only printed, so the caller never learns whether it
 * succeeded.
 */
package com.ralnozo.yth.group;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

class DeleteGroupUserAfterDialogTask implements Runnable
{
	final DeleteGroupDialogCallback callback;

	DeleteGroupUserAfterDialogTask(DeleteGroupDialogCallback callback)
	{
		this.callback = callback;
	}
	
	@Override
	public void run()
	{
		try
		{
			ApiClient.fetchApiAgain(String.format("Chat/DoGroupUserDeledate?gid=%s&uid=%s",
					GroupInformationActivity.currentGroup.getGroupId(), AccountStore.getCurrent().getId()));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
}
