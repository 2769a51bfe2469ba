package com.ralnozo.yth.customserver.video;

import android.view.WindowManager;

import com.ralnozo.yth.badge.ActivityHelper;
import com.ralnozo.yth.push.PushService;

class FinishCallRunnable implements Runnable {
	final MultVidoeChatActivity activity;

	FinishCallRunnable(MultVidoeChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * Teardown runs before finish. If the receiver was never registered, unregisterReceiver throws
	 * and the remaining steps are skipped.
	 */
	public void run() {
		try {
			activity.exiting = true;
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			ActivityHelper.removeActivity(activity);
			activity.unregisterReceiver(activity.headsetReceiver);
			PushService.removeMessageListener(activity.pushListener);
			activity.stopCall();
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
