/*
 * UI-thread tail of a successful quit, the same as DisbandFinishTask: refresh, drop the group from
 * GroupStore, finish with result code 5.
 */
package com.ralnozo.yth.group;

class QuitFinishTask implements Runnable
{
	final DisbandOrQuitTask task;

	QuitFinishTask(DisbandOrQuitTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.clickListener.activity.refreshGroupView();
		GroupStore.removeGroupById(GroupInformationActivity.currentGroup.getGroupId());
		task.clickListener.activity.setResult(5);
		task.clickListener.activity.finish();
	}
	
}
