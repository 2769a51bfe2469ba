/*
 * Hang-up handler for the single call: it first clears isConnected, which ends the
 * SingleCallTimeoutTask loop, then calls CallLogger.sendCallSignal with 10 and code 0313 from the
 * current account to toUserId.
 */
package com.ralnozo.yth.customserver.video;

import android.view.View;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.CallLogger;

class HangupClickListener implements View.OnClickListener {

	final ButtonBindRunnable outer;

	HangupClickListener(ButtonBindRunnable outer){
		this.outer=outer;
	}
	@Override
	public void onClick(View v) {
		try {
			outer.activity.isConnected=false;
			
			CallLogger.sendCallSignal(10, "0313", AccountStore.getCurrent().getId(), outer.activity.toUserId, outer.activity, true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
