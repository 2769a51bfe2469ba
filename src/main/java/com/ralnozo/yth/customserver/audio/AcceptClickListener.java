/*
 * Accepts an incoming group voice request. The "0452" push message is sent on a new thread through
 * SendAcceptStatusRunnable. MultAudioChatActivity.finishRequested is then set, and the request
 * screen closes.
 */
package com.ralnozo.yth.customserver.audio;

import android.view.View;

class AcceptClickListener implements View.OnClickListener{

	final MultDealAudioRequestActivity activity;

	AcceptClickListener(MultDealAudioRequestActivity a){
		activity=a;
	}
	
	@Override
	public void onClick(View view){
		new Thread(new SendAcceptStatusRunnable(this)).start();
    	MultAudioChatActivity.finishRequested = true;
		activity.finish();
	}
}
