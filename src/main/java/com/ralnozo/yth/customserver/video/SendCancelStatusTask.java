/*
 * Sends the same 0412 message as SendAcceptStatusTask, but reads groupId straight from the request
 * activity rather than through a listener.
 */
package com.ralnozo.yth.customserver.video;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SendCancelStatusTask implements Runnable {

	final MultDealVideoRequestActivity activity;

	SendCancelStatusTask(MultDealVideoRequestActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		PushService.sendMessage("0412", AccountStore.getCurrent().getId(), "", activity.groupId, "", MultVidoeChatActivity.inviteIds, MultVidoeChatActivity.roomId);
	}

}
