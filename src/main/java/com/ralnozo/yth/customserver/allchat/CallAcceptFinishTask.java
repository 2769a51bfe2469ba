/*
 * Runs on the UI thread once the 1553 check matches the current user.
 */
package com.ralnozo.yth.customserver.allchat;

import android.app.Activity;

class CallAcceptFinishTask implements Runnable {

	CallAcceptFinishTask(CallAcceptSignalListener mgvc) {
		parent = mgvc;

	}

	final CallAcceptSignalListener parent;

	@Override
	public void run() {
		// Sets the static finishRequested flag before finishing the request screen with RESULT_OK.
		MultAllAudioChatActivity.finishRequested = true;
		parent.activity.setResult(Activity.RESULT_OK);
		parent.activity.finish();
	}
}
