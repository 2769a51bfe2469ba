/*
 * Runs on the UI thread after the ringing timeout. It sets finishRequested, closes the request
 * screen, then marks it stopped.
 */
package com.ralnozo.yth.customserver.audio;

class TimeoutFinishRunnable implements Runnable {

	final RingingTimeoutRunnable r;

	TimeoutFinishRunnable(RingingTimeoutRunnable rtr) {
		r = rtr;
	}

	@Override
	public void run() {
		MultAudioChatActivity.finishRequested = true;
		r.activity.finish();
		r.activity.isStopped = true;
	}
}
