/*
 * Handles the send-code click on ForgetPassword: an empty or non-phone-like number gets a toast,
 * otherwise the countdown starts and SendCodeRequestTask runs on a new thread.
 */
package com.ralnozo.yth.accounts;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;

//发送验证码
class SendCodeClickListener implements View.OnClickListener {
    final ForgetPassword activity;

    SendCodeClickListener(ForgetPassword forgetPassword) {
        activity = forgetPassword;
    }

    public void onClick(View v) {
        String phone = activity.phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || !PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            activity.showToastOnActivity("号码不正确");
        } else if (!activity.codeRequested) {
            activity.codeRequested = true;
            activity.startCountdown();
            new Thread(new SendCodeRequestTask(this, phone)).start();
        }
    }
}
