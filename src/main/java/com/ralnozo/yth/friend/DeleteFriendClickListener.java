/*
 * Starts DeleteFriendRunnable on a new thread when the profile's delete button is tapped, keeping
 * the network call off the UI thread.
 */
package com.ralnozo.yth.friend;

import android.view.View;

final class DeleteFriendClickListener implements View.OnClickListener {

	final FriendPersinalInformation host;

	DeleteFriendClickListener(FriendPersinalInformation activity) {
		host = activity;
	}

	@Override
	public void onClick(View v) {
		new Thread(new DeleteFriendRunnable(this)).start();
	}

}
