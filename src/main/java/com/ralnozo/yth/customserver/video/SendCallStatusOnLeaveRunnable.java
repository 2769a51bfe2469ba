/*
 * Sends one 0413 call-status push with the current account id, the activity's multId, its
 * participant id list, the room id and the send-video flag, reaching the activity through the
 * leave handler.
 */
package com.ralnozo.yth.customserver.video;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SendCallStatusOnLeaveRunnable implements Runnable {
	final OnUserLeftRunnable parent;

	SendCallStatusOnLeaveRunnable(OnUserLeftRunnable parent){
			this.parent = parent;
	}
	public void run() {
		PushService.sendMessage("0413", AccountStore.getCurrent().getId(), "", parent.activity.multId,
				"", parent.activity.buildParticipantIds(), MultVidoeChatActivity.roomId,parent.activity.isSendVideo);
	}
}
