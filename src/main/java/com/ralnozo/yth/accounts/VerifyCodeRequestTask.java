/*
 * Sends the SendID saved by SendCodeResponseTask, the typed phone and the typed code to the
 * SMS-check endpoint, then posts the reply, even when empty, to VerifyCodeResponseTask on the UI
 * thread.
 */
package com.ralnozo.yth.accounts;

import com.ralnozo.yth.business.ApiClient;

class VerifyCodeRequestTask implements Runnable {
    final ForgetPassword activity;

    VerifyCodeRequestTask(ForgetPassword forgetPassword) {
        activity = forgetPassword;
    }

    public void run() {
        String response = ApiClient.fetchApiAgain("IMpro/SubCheckMemberSMSCode?SendID=" + activity.smsType + "&Phone=" + activity.phoneEdit.getText().toString() + "&Code=" + activity.codeEdit.getText().toString());
        activity.runOnUiThread(new VerifyCodeResponseTask(this, response));
    }
}
