/*
 * Walks the shared publish-state map and, for each user flagged true, starts receiving that user's
 * stream and then clears the flag, so a later run does not start the same user again.
 */
package com.ralnozo.yth.customserver.video;

import java.util.Map;

class NotifyPendingUsersRunnable implements Runnable {
	final MultVidoeChatActivity activity;

	NotifyPendingUsersRunnable(MultVidoeChatActivity activity){
			this.activity = activity;

	}
	public void run() {
		for (Map.Entry<String, Boolean> entry : MultVidoeChatActivity.publishedStats.entrySet()) {
			if (entry.getValue()) {
				activity.startReceiving(entry.getKey());
				entry.setValue(false);
			}
		}
	}
}
