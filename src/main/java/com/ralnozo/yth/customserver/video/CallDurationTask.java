/*
 * Counts call seconds on its own thread: while hangupSent stays true it increments
 * durationSeconds, passes it to showDuration, then sleeps one second.
 */
package com.ralnozo.yth.customserver.video;

import android.os.SystemClock;

class CallDurationTask implements Runnable {

	final SingleVidoeChatActivity activity;

	CallDurationTask(SingleVidoeChatActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		try {
			while (activity.hangupSent) {
				activity.durationSeconds++;
				activity.showDuration(activity.durationSeconds);
				SystemClock.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
