/*
 * Run on the UI thread by GroupPushListener to close the group-information screen after a matching
 * push.
 */
package com.ralnozo.yth.group;

class CloseGroupInfoOnKickTask implements Runnable
{
	final GroupPushListener pushListener;

	CloseGroupInfoOnKickTask(GroupPushListener pushListener)
	{
		this.pushListener = pushListener;
	}
	
	@Override
	public void run()
	{
		pushListener.activity.finish();
	}
	
}
