package com.ralnozo.yth.customserver.unreadcount;

import android.view.View;

import com.ralnozo.yth.R;

class UnreadTabClickListener implements View.OnClickListener
{
	final ChatUnreadMemberListActivity activity;
	
	UnreadTabClickListener(ChatUnreadMemberListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Shows the unread list and hides the read one. The active tab is blue and the other
		// black.
		this.activity.unreadList.setVisibility(View.VISIBLE);
		this.activity.readList.setVisibility(View.GONE);
		this.activity.unreadTab.setTextColor(this.activity.getResources().getColor(R.color.blue));
		this.activity.readTab.setTextColor(this.activity.getResources().getColor(R.color.black));
	}
}
