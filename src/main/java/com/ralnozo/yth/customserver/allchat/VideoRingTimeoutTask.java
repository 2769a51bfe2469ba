package com.ralnozo.yth.customserver.allchat;

import android.os.SystemClock;

class VideoRingTimeoutTask implements Runnable {

	/**
	 * Hangs up when nobody has answered after about 30 seconds.
	 */
	VideoRingTimeoutTask(MultAllVideoChatActivity mgvc) {
		activity = mgvc;
		
	}

	final MultAllVideoChatActivity activity;

	@Override
	public void run() {
		try {
			// videoLimit counts seconds. Starting from 0 the loop sleeps 31 times, about 31 s, and
			// code that raises videoLimit shortens the wait.
			while (activity.videoLimit <= 30) {
				// When the response is 30 seconds slow hang up the phone
				SystemClock.sleep(1000);
				activity.videoLimit++;
			}
			// Performed only once
			if (!activity.largeRoom) {
				// Signal 0513 and the UI reset happen only when users holds exactly one entry. The
				// flag below is set either way.
				if (MultAllVideoChatActivity.users.size() == 1) {
					new Thread(new VideoRingPushSender(this)).start();
					activity.resetVideoUi();
				}
				activity.largeRoom = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
