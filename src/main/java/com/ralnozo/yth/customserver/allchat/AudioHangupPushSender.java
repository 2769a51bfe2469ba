/*
 * Runs on the background thread started by AudioHangupClickListener.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class AudioHangupPushSender implements Runnable {

	AudioHangupPushSender(AudioHangupClickListener mgvc) {

		parent = mgvc;

	}

	final AudioHangupClickListener parent;

	@Override
	public void run() {
		// Sends push 0553 from the current account to buildParticipantIds() for the static roomId.
		// The activity is reached through the parent listener, and any exception propagates.
		PushService.sendMessage("0553", AccountStore.getCurrent().getId(), "",
				"", "", parent.activity.buildParticipantIds(), MultAllAudioChatActivity.roomId);

	}

}
