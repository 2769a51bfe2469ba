/*
 * Click handler that opens the Registration screen above Login, leaving Login running so Back
 * returns to the login form.
 */
package com.ralnozo.yth.accounts;

import android.content.Intent;
import android.view.View;

class OpenRegistrationListener implements View.OnClickListener {
    final Login activity;

    OpenRegistrationListener(Login login) {
        activity = login;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity, Registration.class);
        activity.startActivity(intent);
    }
}
