/*
 * Ends a multi-party call: marks it hung up, lets the screen sleep, detaches the activity,
 * receiver and push listener, releases media, then finishes.
 */
package com.ralnozo.yth.customserver.video;

import android.view.WindowManager;

import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.push.PushService;

class FinishCallRunnable implements Runnable {
	final MultVidoeChatActivity activity;

	FinishCallRunnable(MultVidoeChatActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			activity.isHangup = true;
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			BaseActivity.removeActivity(activity);
			// If this step throws, the listener removal, release and finish below are all skipped.
			activity.unregisterReceiver(activity.receiver);
			PushService.removeMessageListener(activity.pushListener);
			activity.onReleaseRequested();
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
