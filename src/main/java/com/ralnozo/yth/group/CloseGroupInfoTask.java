/*
 * Posted by GroupPushListener to the UI thread to finish the group-information activity when a
 * "1211" segment names its group.
 */
package com.ralnozo.yth.group;

class CloseGroupInfoTask implements Runnable
{
	final GroupPushListener pushListener;

	CloseGroupInfoTask(GroupPushListener pushListener)
	{
		this.pushListener = pushListener;
	}
	
	@Override
	public void run()
	{
		pushListener.activity.finish();
	}
	
}
