/*
 * Accepting a group-call request sends a status message on a new background thread, sets
 * MultVidoeChatActivity.isFinish, and closes the request screen without waiting for the send.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

class AcceptRequestListener implements View.OnClickListener {

	final MultDealVideoRequestActivity activity;

	AcceptRequestListener(MultDealVideoRequestActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		new Thread(new SendAcceptStatusTask(this)).start();
		MultVidoeChatActivity.isFinish=true;
		activity.finish();
	}

}
