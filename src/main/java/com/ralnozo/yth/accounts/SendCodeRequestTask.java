/*
 * Asks the server to text a password-reset code to the given phone and hands a non-empty reply to
 * SendCodeResponseTask on the UI thread.
 */
package com.ralnozo.yth.accounts;

import android.text.TextUtils;

import com.ralnozo.yth.business.ApiClient;

class SendCodeRequestTask implements Runnable {
    final SendCodeClickListener sendCodeListener;
    private final String phone;

    SendCodeRequestTask(SendCodeClickListener listener, String phoneNumber) {
        sendCodeListener = listener;
        phone = phoneNumber;
    }

    public void run() {
        String response = ApiClient.fetchApiAgain("IMpro/NewSendMemberPwdCodeForSMS?Phone=" + phone);
        if (!TextUtils.isEmpty(response)) {
            sendCodeListener.activity.runOnUiThread(new SendCodeResponseTask(this, response));
        } else {
            // An empty reply ends the countdown right away, called from this thread rather than
            // posted.
            sendCodeListener.activity.onCountdownFinished();
        }
        // Cleared on both paths so another code can be requested, possibly before the posted
        // response has run.
        sendCodeListener.activity.codeRequested = false;
    }
}
