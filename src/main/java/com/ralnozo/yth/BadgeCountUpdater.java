package com.ralnozo.yth;

import android.view.View;

/**
 * Shows the reminder count that the work page reports (JS SetCircular) on the message tab's
 * badge; a count of 0 or less hides the badge.
 */
class BadgeCountUpdater implements Runnable {

	final MainActivity activity;
	private final int count;

	BadgeCountUpdater(MainActivity activity, int count) {
		this.activity = activity;
		this.count = count;
	}

	@Override
	public void run() {
		try {
			if (count > 0) {
				activity.messageText.setText(String.valueOf(count));
				activity.messageText.setVisibility(View.VISIBLE);
			} else {
				activity.messageText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
