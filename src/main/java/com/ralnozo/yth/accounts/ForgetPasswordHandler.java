/*
 * Handler that toggles ForgetPassword's loading overlay: what 0 shows it, what 1 makes it
 * INVISIBLE, and other codes are ignored. The no-argument constructor ties it to the creating
 * thread's Looper.
 */
package com.ralnozo.yth.accounts;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ForgetPasswordHandler extends Handler{

	final ForgetPassword outer;
	
	ForgetPasswordHandler(ForgetPassword forget){
		super();
		outer = forget;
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
