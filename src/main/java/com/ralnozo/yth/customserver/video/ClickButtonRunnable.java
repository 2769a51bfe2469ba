/*
 * Simulates a tap on the activity's local renderer view, and does nothing while that view is null.
 */
package com.ralnozo.yth.customserver.video;

class ClickButtonRunnable implements Runnable {
	final MultVidoeChatActivity activity;

	ClickButtonRunnable(MultVidoeChatActivity activity) {
		this.activity = activity;
	}

	public void run() {//模拟点击大画面
		if (activity.localRenderer != null) {
			activity.localRenderer.performClick();
		}
	}
}
