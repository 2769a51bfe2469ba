/*
 * Runnable whose run only calls startPublishing, so that call can be posted to a thread or
 * handler.
 */
package com.ralnozo.yth.customserver.allchat;

class CallUiRefreshTask implements Runnable {

	CallUiRefreshTask(MultAllAudioChatActivity mgvc) {
		activity = mgvc;

	}

	final MultAllAudioChatActivity activity;

	@Override
	public void run() {
		activity.startPublishing();
	}
}
