package com.ralnozo.yth.customserver.unreadcount;

import android.view.View;

class LoadingClickListener implements View.OnClickListener
{
	final ChatUnreadMemberListActivity activity;
	
	LoadingClickListener(ChatUnreadMemberListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Lets the user dismiss the overlay before loading ends.
		this.activity.hideLoading();
	}
}
