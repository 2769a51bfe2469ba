/*
 * Empties the password field of the owning confirmation dialog on click; any exception thrown
 * while doing so is printed and swallowed.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final PasswordConfirmDialog dialog;

    ClearClickListener(PasswordConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            dialog.passwordInput.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
