/*
 * Refreshes the friend page on the UI thread for MainActivity.refreshFriendList, and only logs
 * failures.
 */
package com.ralnozo.yth;

class FriendRefreshTask implements Runnable {

	final MainActivity activity;
	
	FriendRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.friendPage.refresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
