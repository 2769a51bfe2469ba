package com.ralnozo.yth.group;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener
{
	final GroupDeleteListActivity activity;

	CancelClickListener2(GroupDeleteListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// Closes the delete-member screen. No result is set here.
		activity.finish();
	}

}
