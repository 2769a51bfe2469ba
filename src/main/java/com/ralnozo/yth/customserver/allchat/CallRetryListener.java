/*
 * On click, starts CallRetrySender on a new thread. It then calls resetVideoUi right away, without
 * waiting for the push.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

class CallRetryListener implements View.OnClickListener {

	CallRetryListener(MultAllVideoChatActivity mgvc) {
		activity = mgvc;
	}

	final MultAllVideoChatActivity activity;

	@Override
	public void onClick(View v) {
		try {
			new Thread(new CallRetrySender(this)).start();
			activity.resetVideoUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
