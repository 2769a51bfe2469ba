/*
 * Handles the end button on the request screen by starting CallEndPushSender on a new thread. It
 * then sets finishRequested and finishes at once, without waiting for that thread.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

class CallEndClickListener implements View.OnClickListener {

	final MultAllDealAudioRequestActivity activity;

	CallEndClickListener(MultAllDealAudioRequestActivity mgvc){activity=mgvc;}

	@Override
	public void onClick(View v) {
		new Thread(new CallEndPushSender(this)).start();
		MultAllAudioChatActivity.finishRequested = true;
		activity.finish();
	}
}
