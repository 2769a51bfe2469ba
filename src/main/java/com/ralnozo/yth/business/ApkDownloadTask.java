/*
 * Background job started by the update dialog's confirm button: downloads the APK from the
 * checker's downloadUrl and hands the file to the install step, which checks its signature first.
 */
package com.ralnozo.yth.business;

import java.io.File;

class ApkDownloadTask implements Runnable {
    final UpdateConfirmListener confirmListener;

    ApkDownloadTask(UpdateConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void run() {
        // A failure in either step is only printed, so the user sees no installer and no message.
        try {
            File apkFile = confirmListener.checker.downloadApk(confirmListener.checker.downloadUrl);
            UpdateChecker.requestInstall(confirmListener.checker, apkFile);
        } catch (Exception paramDialogInterface) {
            paramDialogInterface.printStackTrace();
        }
    }
}
