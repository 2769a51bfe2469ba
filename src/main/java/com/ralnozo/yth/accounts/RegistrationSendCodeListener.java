/*
 * Click handler for Registration's get-code button. An empty phone, or one that fails
 * PhoneNumberUtils.isGlobalPhoneNumber, gets a dialog. Otherwise it starts the countdown and runs
 * SendCodeTask on a new thread unless a send is already in flight.
 */
package com.ralnozo.yth.accounts;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;

class RegistrationSendCodeListener implements View.OnClickListener{

	final Registration outer;
	
	RegistrationSendCodeListener(Registration reg){
		super();
		outer = reg;
	}
	
	@Override
	public void onClick(View v) {
		String phoneNumber = outer.phoneEdit.getText()
				.toString();
		if (TextUtils.isEmpty(phoneNumber)
				|| !PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			outer.showToast("号码不正确");
			return;
		}

		// 进行号码获取验证码处理
		if (!outer.sending) {
			// Set before the thread starts so a second tap during the request is ignored;
			// SendCodeTask clears it when its request returns.
			outer.sending = true;
			// The button is disabled at once, before any reply; failure paths re-enable it through
			// resetCodeButton.
			outer.startCountdown();
			(new Thread(new SendCodeTask(this, phoneNumber))).start();
		}
	}

}
