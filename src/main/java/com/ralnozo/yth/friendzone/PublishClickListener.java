package com.ralnozo.yth.friendzone;

import android.view.View;

class PublishClickListener implements View.OnClickListener {

	final FriendZonePublishActivity activity;
	
	PublishClickListener(FriendZonePublishActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Saving, uploading and the server call run on a new thread, not the UI thread. Each click
		// starts another one.
		Runnable r = new PublishRunnable(this);
		new Thread(r).start();
	}
}
