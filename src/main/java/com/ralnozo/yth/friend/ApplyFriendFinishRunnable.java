/*
 * Closes the profile screen on the UI thread after an accepted add request; host.host.host goes
 * runnable, listener, activity.
 */
package com.ralnozo.yth.friend;

class ApplyFriendFinishRunnable implements Runnable {

	final ApplyFriendRunnable host;

	ApplyFriendFinishRunnable(ApplyFriendRunnable runnable) {
		host = runnable;
	}

	@Override
	public void run() {
		host.host.host.finish();
	}

}
