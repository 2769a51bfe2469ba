/*
 * Shows a short toast with the given text using the dialog's stored context; showToast posts it so
 * it runs on the dialog's handler thread.
 */
package com.ralnozo.yth.customserver;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final PasswordConfirmDialog dialog;
    private final String message;

    ToastRunnable(PasswordConfirmDialog dialog, String message) {
        this.message = message;
        this.dialog = dialog;
    }

    public void run() {
        Toast.makeText(this.dialog.context, this.message, Toast.LENGTH_SHORT).show();
    }
}
