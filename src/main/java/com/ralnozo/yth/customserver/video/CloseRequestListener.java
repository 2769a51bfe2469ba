/*
 * Setting isNew to true lets MultiVideoSignalListener handle packets again; the request screen
 * then finishes without sending any message.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

class CloseRequestListener implements View.OnClickListener {

	final MultDealVideoRequestActivity activity;

	CloseRequestListener(MultDealVideoRequestActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		MultVidoeChatActivity.isNew=true;
		activity.finish();
	}

}
