/*
 * Sends push 0513 from the current account to the video activity's participant ids for the static
 * roomId. The activity's isSendVideo flag is passed as the last argument, and nothing here catches
 * exceptions.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class CallRetrySender implements Runnable {
	CallRetrySender(CallRetryListener mgvc) {
		parent = mgvc;
	}

	final CallRetryListener parent;

	@Override
	public void run() {
		PushService.sendMessage("0513", AccountStore.getCurrent().getId(), "",
				"", "", parent.activity.buildParticipantIds(), MultAllVideoChatActivity.roomId,
				parent.activity.isSendVideo);
	}
}
