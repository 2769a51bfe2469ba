/*
 * Handler for registration_xieyi's loading overlay: what 0 shows it, what 1 makes it INVISIBLE,
 * and other codes do nothing. It binds to the Looper of the creating thread.
 */
package com.ralnozo.yth.accounts;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class XieyiHandler extends Handler {

	final registration_xieyi outer;
	
	XieyiHandler(registration_xieyi xieyi){
		super();
		outer = xieyi;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				outer.loadingLayout.setVisibility(View.VISIBLE);
				break;
			case 1:
				outer.loadingLayout.setVisibility(View.INVISIBLE);
				break;
			}
		}
		super.handleMessage(msg);
	}

}
