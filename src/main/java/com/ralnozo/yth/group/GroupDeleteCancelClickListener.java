/*
 * Closes the member-removal screen without sending anything to the server.
 */
package com.ralnozo.yth.group;

import android.view.View;

class GroupDeleteCancelClickListener implements View.OnClickListener
{
	final GroupDeleteListActivity activity;

	GroupDeleteCancelClickListener(GroupDeleteListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.finish();
	}

}
