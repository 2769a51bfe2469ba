/*
 * Sends push 0550 from the current account, carrying the static pendingMessage and roomId of the
 * audio chat activity. Both statics must be set before this runs, and any exception is only
 * printed.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class CallInitPushTask implements Runnable {
	CallInitPushTask(final MultAllAudioChatActivity mgvc) {
		activity = mgvc;
	}

	final MultAllAudioChatActivity activity;

	@Override
	public void run() {
		try {
			PushService
					.sendMessage("0550",
							AccountStore.getCurrent().getId(),
							"",
							"",
							"", MultAllAudioChatActivity.pendingMessage,
							MultAllAudioChatActivity.roomId);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
