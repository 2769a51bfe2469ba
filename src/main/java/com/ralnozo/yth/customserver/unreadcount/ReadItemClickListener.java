package com.ralnozo.yth.customserver.unreadcount;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnozo.yth.friend.FriendPersinalInformation;

class ReadItemClickListener implements AdapterView.OnItemClickListener
{
	final ChatUnreadMemberListActivity activity;
	
	ReadItemClickListener(ChatUnreadMemberListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
        {
			// Same hand-off as the unread list, using the clicked position to index readMembers.
			FriendPersinalInformation.currentFriend = this.activity.readMembers.get(position);
            Intent intent = new Intent(this.activity, FriendPersinalInformation.class);
            this.activity.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
}
