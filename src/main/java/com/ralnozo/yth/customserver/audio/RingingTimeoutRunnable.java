/*
 * Ringing timeout for the group request screen, run on a background thread.
 */
package com.ralnozo.yth.customserver.audio;

import android.os.SystemClock;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class RingingTimeoutRunnable implements Runnable {

	final MultDealAudioRequestActivity activity;

	RingingTimeoutRunnable(MultDealAudioRequestActivity onCreate) {
		activity = onCreate;
	}

	@Override
	public void run() {
		try {
			// ringState goes up by one each second until it is above 30. Starting from 0, that
			// takes 31 sleeps, about 31 seconds.
			while (activity.ringState <= 30) {
				SystemClock.sleep(1000);
				activity.ringState = activity.ringState + 1;
			}
			// If the screen has not been marked stopped, "0452" is sent with the current account
			// id, groupId, pendingSessionId and roomId. A failed send is printed, and the screen
			// still closes on the UI thread.
			if (activity.isStopped == false) {
				try {
					PushService.sendMessage("0452", AccountStore.getCurrent().getId(), "",
							activity.groupId, "", MultAudioChatActivity.pendingSessionId, MultAudioChatActivity.roomId);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				activity.runOnUiThread(new TimeoutFinishRunnable(this));							
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
