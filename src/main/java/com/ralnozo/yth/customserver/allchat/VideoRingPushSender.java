/*
 * Runs on the thread that VideoRingTimeoutTask starts once the ring wait ends.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class VideoRingPushSender implements Runnable {

	VideoRingPushSender(VideoRingTimeoutTask mgvc) {

		parent = mgvc;

	}

	final VideoRingTimeoutTask parent;

	@Override
	public void run() {
		// Sends push 0513 to buildParticipantIds() for the static roomId with isSendVideo. The
		// activity is reached through the parent task, and nothing is caught.
		PushService.sendMessage("0513", AccountStore.getCurrent().getId(), "",
				"", "", parent.activity.buildParticipantIds(), MultAllVideoChatActivity.roomId,
				parent.activity.isSendVideo);
	}

}
