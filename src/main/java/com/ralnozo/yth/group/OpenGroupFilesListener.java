/*
 * Opens the file-record screen in group mode: isGroupChat is true, and the current group's id
 * travels under the "friendid" extra key.
 */
package com.ralnozo.yth.group;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.customserver.filerecord.FileRecordActivity;

class OpenGroupFilesListener implements View.OnClickListener
{
	final GroupInformationActivity activity;

	OpenGroupFilesListener(GroupInformationActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(activity,FileRecordActivity.class);
		intent.putExtra("isGroupChat", true);
		intent.putExtra("friendid", GroupInformationActivity.currentGroup.getGroupId());
		activity.startActivity(intent);
	}
}
