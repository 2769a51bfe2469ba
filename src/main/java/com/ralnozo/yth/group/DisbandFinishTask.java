/*
 * UI-thread tail of a successful disband: refreshes the group view, drops the group from
 * GroupStore, then finishes with result code 5.
 */
package com.ralnozo.yth.group;

class DisbandFinishTask implements Runnable
{
	final DisbandOrQuitTask task;

	DisbandFinishTask(DisbandOrQuitTask task)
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
