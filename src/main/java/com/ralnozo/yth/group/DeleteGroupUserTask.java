/*
 * Sends the request that removes the current account from the current group, reading both ids from
 * static state; the response is discarded and exceptions are only printed.
 */
package com.ralnozo.yth.group;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;

class DeleteGroupUserTask implements Runnable
{
	final GroupInformationActivity activity;

	DeleteGroupUserTask(GroupInformationActivity activity)
	{
		this.activity = activity;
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
