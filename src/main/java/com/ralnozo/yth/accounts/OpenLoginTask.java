/*
 * Opens the Login screen from the Load activity held by its LoadDelayTask, then finishes Load so
 * Back does not return to it.
 */
package com.ralnozo.yth.accounts;

import android.content.Intent;

class OpenLoginTask implements Runnable {
    final LoadDelayTask delayTask;

    OpenLoginTask(LoadDelayTask task) {
        delayTask = task;
    }

    public void run() {
        Intent intent = new Intent(delayTask.activity, Login.class);
        delayTask.activity.startActivity(intent);
        delayTask.activity.finish();
    }
}
