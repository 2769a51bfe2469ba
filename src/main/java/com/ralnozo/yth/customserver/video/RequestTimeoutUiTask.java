/*
 * On the UI thread, marks the call finished through the static isFinish flag, closes the request
 * screen and sets isStopped.
 */
package com.ralnozo.yth.customserver.video;

class RequestTimeoutUiTask implements Runnable {

	final RequestTimeoutTask outer;

	RequestTimeoutUiTask(RequestTimeoutTask outer){
		this.outer=outer;
	}
	@Override
	public void run() {
		MultVidoeChatActivity.isFinish=true;
		outer.activity.finish();
		outer.activity.isStopped=true;
	}

}
