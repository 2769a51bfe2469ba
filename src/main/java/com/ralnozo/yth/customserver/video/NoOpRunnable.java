/*
 * A Runnable that does nothing when run.
 */
package com.ralnozo.yth.customserver.video;

class NoOpRunnable implements Runnable {

	final MultVidoeChatActivity activity;

	NoOpRunnable(MultVidoeChatActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
	}

}
