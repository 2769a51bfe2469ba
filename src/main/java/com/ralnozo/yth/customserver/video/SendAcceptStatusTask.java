/*
 * Sends message 0412 from the current account with the group id, invite ids and room id;
 * AcceptRequestListener runs it on a background thread.
 */
package com.ralnozo.yth.customserver.video;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SendAcceptStatusTask implements Runnable {

	final AcceptRequestListener outer;

	SendAcceptStatusTask(AcceptRequestListener outer){
		this.outer=outer;
	}
	@Override
	public void run() {
		PushService.sendMessage("0412", AccountStore.getCurrent().getId(), "", outer.activity.groupId, "", MultVidoeChatActivity.inviteIds, MultVidoeChatActivity.roomId);
	}

}
