/*
 * Attaches the hang-up handler to the close button whenever the caller schedules this Runnable.
 */
package com.ralnozo.yth.customserver.video;

class ButtonBindRunnable implements Runnable {

	final SingleVidoeChatActivity activity;

	ButtonBindRunnable(SingleVidoeChatActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.closeButton.setOnClickListener(new HangupClickListener(this));
	}

}
