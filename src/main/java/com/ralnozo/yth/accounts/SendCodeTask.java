/*
 * Worker-thread task that asks IMpro/NewSendMemberCodeForSMS to send a code to the phone through
 * ApiClient.fetchApi. A non-empty reply goes to SendCodeResultRunnable on the UI thread, and an
 * empty one re-enables the button at once.
 */
package com.ralnozo.yth.accounts;

import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;

class SendCodeTask implements Runnable{

	final RegistrationSendCodeListener outer;
	private final String phone;
	
	SendCodeTask(RegistrationSendCodeListener reg, String phoneNumber){
		super();
		outer = reg;
		phone = phoneNumber;
	}
	
	@Override
	public void run() {
		// phone is appended unencoded; RegistrationSendCodeListener has already checked it with
		// isGlobalPhoneNumber.
		String url = "IMpro/NewSendMemberCodeForSMS?Phone="
				+ phone;
		String responseJson = ApiClient.fetchApi(url);
		if (!TextUtils.isEmpty(responseJson)) {
			outer.outer.runOnUiThread(new SendCodeResultRunnable(this, responseJson));
		} else {
			outer.outer.resetCodeButton();
		}
		// Cleared on the worker thread for both outcomes, possibly before the posted result has
		// run.
		outer.outer.sending = false;
	}
}
