/*
 * Tears down the audio chat screen in one pass. It marks the activity destroyed, releases the
 * keep-screen-on flag, and drops the activity from BaseActivity's list. It then unregisters the
 * headset receiver and push listener before hangUp and finish.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.WindowManager;

import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.business.BaseActivity;

class CallEndTask implements Runnable {

	/**
	 * Hang up the phone.
	 */
	CallEndTask(MultAllAudioChatActivity mgvc) {
		activity = mgvc;

	}

	final MultAllAudioChatActivity activity;

	@Override
	public void run() {
		try {
			activity.destroyed = true;
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			BaseActivity.removeActivity(activity);
			// unregisterReceiver throws if headsetReceiver is not registered. The catch then skips
			// the remaining steps, including hangUp and finish.
			activity.unregisterReceiver(activity.headsetReceiver);
			PushService.removeMessageListener(activity.pushCallback);
			activity.hangUp();
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
