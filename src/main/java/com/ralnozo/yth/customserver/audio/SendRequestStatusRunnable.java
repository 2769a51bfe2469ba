/*
 * Sends the same "0452" push message as SendAcceptStatusRunnable, but it takes the request screen
 * directly. It passes the screen's groupId and the static pendingSessionId and roomId.
 */
package com.ralnozo.yth.customserver.audio;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SendRequestStatusRunnable implements Runnable {

	final MultDealAudioRequestActivity activity;

	SendRequestStatusRunnable(MultDealAudioRequestActivity onCreate) {
		activity = onCreate;
	}

	@Override
	public void run() {
		PushService.sendMessage("0452", AccountStore.getCurrent().getId(), "",
				activity.groupId, "", MultAudioChatActivity.pendingSessionId, MultAudioChatActivity.roomId);
	}
}
