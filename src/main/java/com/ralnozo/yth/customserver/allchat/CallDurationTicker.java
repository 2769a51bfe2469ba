/*
 * Counts call seconds on a background thread, reporting each new count through notifyCallStatus.
 */
package com.ralnozo.yth.customserver.allchat;

import android.os.SystemClock;

class CallDurationTicker implements Runnable {

	/**
	 * Counts the call seconds while the call is running.
	 */
	CallDurationTicker(MultAllAudioChatActivity mgvc) {
		activity = mgvc;
	}

	final MultAllAudioChatActivity activity;

	@Override
	public void run() {
		try {
			// The loop keeps going until pollingStarted is cleared elsewhere. retryCount goes up
			// before each report, so starting from 0 the reports read 1, 2, 3 at about one-second
			// steps.
			while (activity.pollingStarted) {
				activity.retryCount++;
				activity.notifyCallStatus(activity.retryCount);
				SystemClock.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
