/*
 * Builds and sends one 0413 call-status push from the current account id, the activity's multId,
 * participant ids, static roomId and isSendVideo flag.
 */
package com.ralnozo.yth.customserver.video;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SendCallStatusRunnable implements Runnable {
	final MultVidoeChatActivity activity;

	SendCallStatusRunnable(MultVidoeChatActivity activity){
		this.activity = activity;
	}
	public void run() {
		//生成指令并发送
		PushService.sendMessage("0413",AccountStore.getCurrent().getId(), "", activity.multId, "",
				activity.buildParticipantIds(), MultVidoeChatActivity.roomId,activity.isSendVideo);
	}
}
