package com.ralnozo.yth.customserver.allchat;

import android.os.SystemClock;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

/**
 * Background countdown for an incoming audio request: after about 30 seconds without an answer it
 * sends the refuse reply 0552 and closes the request screen (the audio twin of DealVideoTimeoutTask).
 */
class AudioTimeoutWaiter implements Runnable {
	final MultAllDealAudioRequestActivity activity;

	AudioTimeoutWaiter(MultAllDealAudioRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (activity.ringCount <= 30) {
				SystemClock.sleep(1000);
				activity.ringCount++;
			}
			if (!activity.finished) {
				try {
					PushService.sendMessage("0552", AccountStore.getCurrent().getId(), "", "", "", MultAllAudioChatActivity.pendingMessage, MultAllAudioChatActivity.roomId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new AudioTimeoutFinishTask(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
