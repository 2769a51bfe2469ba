/*
 * Sends one 0413 call-status push carrying the current account id, multId, participant id list,
 * room id and the isSendVideo flag; it sends once per run and does not repeat by itself.
 */
package com.ralnozo.yth.customserver.video;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SendCallStatusRetryRunnable implements Runnable {
	final MultVidoeChatActivity activity;

	SendCallStatusRetryRunnable(MultVidoeChatActivity activity) {
		this.activity = activity;
	}

	public void run() {
		PushService.sendMessage("0413", AccountStore.getCurrent().getId(), "", activity.multId,
				"", activity.buildParticipantIds(), MultVidoeChatActivity.roomId, activity.isSendVideo);
	}
}
