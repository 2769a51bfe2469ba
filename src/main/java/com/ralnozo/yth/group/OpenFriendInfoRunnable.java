/*
 * UI-thread step after FetchUserInfoTask. It publishes the fetched user through the static
 * currentFriend field before calling startActivity, then opens the friend screen with
 * isFromListDetail set.
 */
package com.ralnozo.yth.group;

import android.content.Intent;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.friend.FriendPersinalInformation;

class OpenFriendInfoRunnable implements Runnable
{
	private final UserInfo user;

	final FetchUserInfoTask task;

	OpenFriendInfoRunnable(FetchUserInfoTask task, UserInfo user)
	{
		this.task = task;
		this.user = user;
	}

	@Override
	public void run()
	{
		FriendPersinalInformation.currentFriend = user;
		Intent intent = new Intent(task.activity, FriendPersinalInformation.class);
		intent.putExtra("isFromListDetail", true);
		task.activity.startActivity(intent);
	}
	
}
