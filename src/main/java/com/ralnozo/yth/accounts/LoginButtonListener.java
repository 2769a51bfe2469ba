/*
 * Click handler that forwards every click on its view to the Login activity's doLogin.
 */
package com.ralnozo.yth.accounts;

import android.view.View;

class LoginButtonListener implements View.OnClickListener {
    final Login activity;

    LoginButtonListener(Login login) {
        activity = login;
    }

    public void onClick(View v) {
        activity.doLogin();
    }
}
