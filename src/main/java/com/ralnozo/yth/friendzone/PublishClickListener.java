package com.ralnozo.yth.friendzone;

import android.view.View;

class PublishClickListener implements View.OnClickListener {

	final FriendZonePublishActivity activity;
	/**
	 * Set on the UI thread when a publish starts; PublishRunnable clears it when it ends.
	 */
	volatile boolean publishing;
	
	PublishClickListener(FriendZonePublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Saving, uploading and the server call run on a new thread, not the UI thread. A click
		// while one runs starts nothing.
		if (publishing)
			return;
		publishing = true;
		Runnable r = new PublishRunnable(this);
		new Thread(r).start();
	}
}
