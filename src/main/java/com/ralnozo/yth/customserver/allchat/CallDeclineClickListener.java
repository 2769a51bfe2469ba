/*
 * Handles the decline button by setting the static outgoingCall flag and finishing the request
 * screen. It sends no push of its own.
 */
package com.ralnozo.yth.customserver.allchat;

import android.view.View;

class CallDeclineClickListener implements View.OnClickListener {

	final MultAllDealAudioRequestActivity activity;

	CallDeclineClickListener(MultAllDealAudioRequestActivity mgvc){activity=mgvc;}

	@Override
	public void onClick(View v) {
		MultAllAudioChatActivity.outgoingCall = true;
		activity.finish();
	}
}
