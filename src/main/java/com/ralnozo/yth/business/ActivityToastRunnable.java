/*
 * Shows a short toast of the stored text over the stored activity;
 * BaseActivity.showToastOnActivity posts it with runOnUiThread.
 */
package com.ralnozo.yth.business;

import android.widget.Toast;

class ActivityToastRunnable implements Runnable {

    final BaseActivity activity;
    private final String message;

    ActivityToastRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        Toast.makeText(activity, this.message, Toast.LENGTH_SHORT).show();
    }
}
