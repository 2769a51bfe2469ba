/*
 * Times out an unanswered group-call request. It sleeps one second per step until timeoutCount
 * passes 30, which takes 31 seconds from zero. Unless isStopped was set by then, it sends message
 * 0412 for the room and closes the screen on the UI thread.
 */
package com.ralnozo.yth.customserver.video;

import android.os.SystemClock;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class RequestTimeoutTask implements Runnable {

	final MultDealVideoRequestActivity activity;

	RequestTimeoutTask(MultDealVideoRequestActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		try {

			while (activity.timeoutCount<=30) {
				SystemClock.sleep(1000);
				activity.timeoutCount++;
			}

			if (!activity.isStopped) {
				try {
					PushService.sendMessage("0412", AccountStore.getCurrent().getId(), "", activity.groupId, "", MultVidoeChatActivity.inviteIds, MultVidoeChatActivity.roomId);
				} catch (Exception e) {
					e.printStackTrace();
				}

				activity.runOnUiThread(new RequestTimeoutUiTask(this));


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
