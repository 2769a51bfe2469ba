/*
 * Runs on the UI thread after LoadInfoTask has built a UserInfo. It opens the friend profile
 * screen for a result. The profile goes through the static FriendPersinalInformation.currentFriend
 * field, set before the activity starts.
 */
package com.ralnozo.yth.customserver;

import android.content.Intent;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.friend.FriendPersinalInformation;

class OpenPersonalInfoTask implements Runnable {
	final LoadInfoTask outer;
	private final UserInfo model;

	OpenPersonalInfoTask(LoadInfoTask loadInfoTask, UserInfo model) {
		this.outer = loadInfoTask;
		this.model = model;
	}

	@Override
	public void run() {
		FriendPersinalInformation.currentFriend = model;
		// The context is reached through LoadInfoTask, then LoadInfoClickListener, then
		// MessageViewHolder. It must be a BaseActivity for the cast below.
		Intent intent = new Intent(outer.outer.outer.context, FriendPersinalInformation.class);
		intent.putExtra("isFromListDetail", true);
		((BaseActivity) outer.outer.outer.context).startActivityForResult(intent, 5);
	}
}
