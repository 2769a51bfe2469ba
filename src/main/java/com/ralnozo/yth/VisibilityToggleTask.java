package com.ralnozo.yth;

import android.view.View;

/**
 * Shows the new-friend dot on the friends tab when there are unread friend requests, and hides it
 * when there are none.
 */
class VisibilityToggleTask implements Runnable {

	final MainActivity activity;
	private final boolean visible;

	VisibilityToggleTask(MainActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		try {
			activity.addressText.setVisibility(visible ? View.VISIBLE : View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
