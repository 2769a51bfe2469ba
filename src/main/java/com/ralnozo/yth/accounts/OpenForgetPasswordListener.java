/*
 * Click handler that opens the ForgetPassword screen on top of Login; Login is not finished, so
 * Back returns to it.
 */
package com.ralnozo.yth.accounts;

import android.content.Intent;
import android.view.View;

class OpenForgetPasswordListener implements View.OnClickListener {
    final Login activity;

    OpenForgetPasswordListener(Login login) {
        activity = login;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, ForgetPassword.class);
        activity.startActivity(intent);
    }
}
