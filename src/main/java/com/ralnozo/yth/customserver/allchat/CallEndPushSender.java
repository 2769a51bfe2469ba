package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

/**
 * Sends the refuse reply 0552 of an incoming audio request (the audio twin of SendRefuseSignalTask).
 */
class CallEndPushSender implements Runnable {
	final CallEndClickListener clickListener;

	CallEndPushSender(CallEndClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		PushService.sendMessage("0552", AccountStore.getCurrent().getId(), "", "", "", MultAllAudioChatActivity.pendingMessage, MultAllAudioChatActivity.roomId);
	}
}
