/*
 * Dismisses the password dialog when run; dismissLater posts it to the dialog's handler so the
 * dismissal happens on that handler's thread.
 */
package com.ralnozo.yth.customserver;

class DismissRunnable implements Runnable {
    final PasswordConfirmDialog dialog;

    DismissRunnable(PasswordConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        this.dialog.dismiss();
    }
}
