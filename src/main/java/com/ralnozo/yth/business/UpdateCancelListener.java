/*
 * Cancel-button listener for the update dialog; it does nothing, so cancelling only closes the
 * dialog and no download starts.
 */
package com.ralnozo.yth.business;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    UpdateCancelListener(UpdateChecker updateChecker) {
        this.checker = updateChecker;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}
