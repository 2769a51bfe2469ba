/*
 * Confirm-button listener for the update dialog: it starts ApkDownloadTask on a new thread, which
 * keeps the network download off the UI thread.
 */
package com.ralnozo.yth.business;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    UpdateConfirmListener(UpdateChecker updateChecker) {
        this.checker = updateChecker;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        try {
            new Thread(new ApkDownloadTask(this)).start();
        } catch (Exception localException) {
            localException.getMessage();
        }
    }
}
