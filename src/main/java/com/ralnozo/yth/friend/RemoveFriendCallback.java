/*
 * Holds the long-pressed UserInfo. When the delete dialog calls onDelete, it starts
 * RemoveFriendRunnable on a new thread so the server call leaves the UI thread.
 */
package com.ralnozo.yth.friend;

import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.group.assistant.DeleteCallback;

class RemoveFriendCallback implements DeleteCallback {

	final FriendLongClickListener host;

	RemoveFriendCallback(FriendLongClickListener listener, UserInfo account) {
		host = listener;
		this.account = account;
	}

	private final UserInfo account;

	@Override
	public void onDelete() {
		new Thread(new RemoveFriendRunnable(this, account)).start();
	}

}
