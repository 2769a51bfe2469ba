package com.ralnozo.yth.customserver.unreadcount;

import android.view.View;

import com.ralnozo.yth.R;

class ReadTabClickListener implements View.OnClickListener
{
	final ChatUnreadMemberListActivity activity;
	
	ReadTabClickListener(ChatUnreadMemberListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Mirror of UnreadTabClickListener: the read list is shown and the read tab turns blue.
		this.activity.unreadList.setVisibility(View.GONE);
		this.activity.readList.setVisibility(View.VISIBLE);
		this.activity.unreadTab.setTextColor(this.activity.getResources().getColor(R.color.black));
		this.activity.readTab.setTextColor(this.activity.getResources().getColor(R.color.blue));
	}
}
