/*
 * Calls showFriends on the UI thread once LoadFriendsRunnable has filled the activity's
 * friendList.
 */
package com.ralnozo.yth.friend;

class LoadFriendsUiRunnable implements Runnable {

	final LoadFriendsRunnable host;

	LoadFriendsUiRunnable(LoadFriendsRunnable runnable) {
		host = runnable;
	}

	@Override
	public void run() {
		host.host.showFriends();
	}

}
