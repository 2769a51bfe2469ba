package com.ralnozo.yth.customserver.unreadcount;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.friend.FriendPersinalInformation;

class UnreadItemClickListener implements AdapterView.OnItemClickListener
{
	final ChatUnreadMemberListActivity activity;
	
	UnreadItemClickListener(ChatUnreadMemberListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
        {
			// Hands the member over through a static field, which must be set before the activity
			// starts. A bad position throws and is logged.
			FriendPersinalInformation.currentFriend = this.activity.unreadMembers.get(position);
            Intent intent = new Intent(this.activity, FriendPersinalInformation.class);
            this.activity.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
}
