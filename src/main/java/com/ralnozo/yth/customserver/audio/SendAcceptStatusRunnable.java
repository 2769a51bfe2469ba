/*
 * Sends the "0452" push message with the current account id and the request screen's groupId. It
 * also passes the static pendingSessionId and roomId, with empty strings in the two other slots.
 * AcceptClickListener runs it on a worker thread.
 */
package com.ralnozo.yth.customserver.audio;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SendAcceptStatusRunnable implements Runnable {

	final AcceptClickListener clickListener;

	SendAcceptStatusRunnable(AcceptClickListener clickListener){
		this.clickListener=clickListener;
	}
	
	@Override
	public void run(){
		PushService.sendMessage("0452", AccountStore.getCurrent().getId(), "",
                clickListener.activity.groupId, "", MultAudioChatActivity.pendingSessionId, MultAudioChatActivity.roomId);
	}
}
