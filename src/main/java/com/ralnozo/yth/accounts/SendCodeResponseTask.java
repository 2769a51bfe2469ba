/*
 * Interprets the send-code reply on the UI thread: an empty options string means the SMS went out,
 * and its SendID is kept in smsType for the later code check; otherwise the options text is
 * toasted and the countdown ends.
 */
package com.ralnozo.yth.accounts;

import org.json.JSONException;
import org.json.JSONObject;

class SendCodeResponseTask implements Runnable {
    final SendCodeRequestTask sendRequest;
    private final String response;

    SendCodeResponseTask(SendCodeRequestTask request, String responseData) {
        sendRequest = request;
        response = responseData;
    }

    public void run() {
        try {
            JSONObject result = new JSONObject(response);
            if (result.getString("options").equals("")) {
                //验证码发送正常
                sendRequest.sendCodeListener.activity.smsType = result.getString("SendID");
            } else {
                sendRequest.sendCodeListener.activity.showToastOnActivity(result.getString("options"));
                sendRequest.sendCodeListener.activity.onCountdownFinished();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sendRequest.sendCodeListener.activity.showToastOnActivity("网络错误");
            sendRequest.sendCodeListener.activity.onCountdownFinished();
        }
    }
}
