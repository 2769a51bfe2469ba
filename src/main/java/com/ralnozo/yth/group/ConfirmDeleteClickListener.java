/*
 * Starts RemoveMembersTask on a new background thread, so the network call for the checked members
 * never runs on the UI thread.
 */
package com.ralnozo.yth.group;

import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener
{
	final GroupDeleteListActivity activity;

	ConfirmDeleteClickListener(GroupDeleteListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		new Thread(new RemoveMembersTask(this)).start();
	}		
}
