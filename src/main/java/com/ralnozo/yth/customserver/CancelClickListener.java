/*
 * Closes the owning password confirmation dialog when the cancel button is clicked, without
 * calling the dialog's callback.
 */
package com.ralnozo.yth.customserver;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PasswordConfirmDialog dialog;

    CancelClickListener(PasswordConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
