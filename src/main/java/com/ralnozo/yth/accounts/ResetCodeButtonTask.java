/*
 * Returns the ForgetPassword code button to its idle state: stops the countdown timer, re-enables
 * the button and restores its background and "获取验证码" label. It touches views, so it must run on
 * the UI thread; any exception, such as from a null timer, is only logged.
 */
package com.ralnozo.yth.accounts;

import com.ralnozo.yth.R;

class ResetCodeButtonTask implements Runnable {
    final ForgetPassword activity;

    ResetCodeButtonTask(ForgetPassword forgetPassword) {
        activity = forgetPassword;
    }

    public void run() {
        try {
            activity.countDownTimer.cancel();
            activity.codeText.setEnabled(true);
            activity.codeText.setBackgroundResource(R.drawable.register_identifying_code_bg);
            activity.codeText.setText("获取验证码");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
