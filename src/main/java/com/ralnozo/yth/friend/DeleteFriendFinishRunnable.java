/*
 * Closes the profile screen after a delete. Result code 5 is set before finishing, and only when
 * the screen was opened with isFromListDetail.
 */
package com.ralnozo.yth.friend;

class DeleteFriendFinishRunnable implements Runnable {

	final DeleteFriendRunnable host;

	DeleteFriendFinishRunnable(DeleteFriendRunnable runnable) {
		host = runnable;
	}

	@Override
	public void run() {
		if (host.host.host.fromListDetail) {
			host.host.host.setResult(5);
		}
		host.host.host.finish();
	}

}
