package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

/**
 * Back on an incoming audio request sends what refusing sends, 0552 (the audio twin of SendBackKeySignalTask).
 */
class SendAudioBackKeySignalTask implements Runnable {
	final MultAllDealAudioRequestActivity activity;

	SendAudioBackKeySignalTask(MultAllDealAudioRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PushService.sendMessage("0552", AccountStore.getCurrent().getId(), "", "", "", MultAllAudioChatActivity.pendingMessage, MultAllAudioChatActivity.roomId);
	}
}
