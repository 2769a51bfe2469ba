/*
 * Sends push 0553 from the current account to buildParticipantIds() for the static roomId of the
 * audio chat. No exception is caught, so a failure propagates to whoever runs this task.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class CallStatusPushTask implements Runnable {

	/**
	 * Send push notification to inform the end of the conversation
	 */
	CallStatusPushTask(MultAllAudioChatActivity mgvc) {
		activity = mgvc;
	}

	final MultAllAudioChatActivity activity;

	@Override
	public void run() {
		PushService.sendMessage("0553", AccountStore.getCurrent().getId(), "",
				"", "", activity.buildParticipantIds(),
				MultAllAudioChatActivity.roomId);
	}
}
