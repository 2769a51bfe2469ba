/*
 * Calls the activity's startPublisher when run, so that call can be handed to a thread or handler.
 */
package com.ralnozo.yth.customserver.video;

class RefreshUiRunnable implements Runnable {

	final MultVidoeChatActivity activity;

	RefreshUiRunnable(MultVidoeChatActivity activity){
		this.activity = activity;
	}
	public void run() {
		activity.startPublisher();
	}
}
