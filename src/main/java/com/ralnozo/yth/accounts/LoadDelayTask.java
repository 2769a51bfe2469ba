/*
 * Sleeps one second on whatever thread runs it, then hands OpenLoginTask to the Load activity's UI
 * thread.
 */
package com.ralnozo.yth.accounts;

import android.os.SystemClock;

class LoadDelayTask implements Runnable {
    final Load activity;

    LoadDelayTask(Load load) {
        activity = load;
    }

    public void run() {
        SystemClock.sleep(1000);
        activity.runOnUiThread(new OpenLoginTask(this));
    }
}
