/*
 * Sends push 0510 from the current account to the static pendingUserIds for the static roomId of
 * the video chat, passing the activity's isSendVideo flag. Any exception is only printed.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class VideoCallStartPushTask implements Runnable {

	VideoCallStartPushTask(MultAllVideoChatActivity mgvc) {
		activity = mgvc;
		
	}

	final MultAllVideoChatActivity activity;

	@Override
	public void run() {
		try {
			PushService.sendMessage(
					"0510",
					AccountStore.getCurrent().getId(),
					"",
					"",
					"",
					MultAllVideoChatActivity.pendingUserIds,
					MultAllVideoChatActivity.roomId,
					activity.isSendVideo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
