/*
 * Posted to the UI thread by GroupInviteTask; it sets RESULT_OK on the selection activity and then
 * finishes it.
 */
package com.ralnozo.yth.group;

import android.app.Activity;

class FinishWithResultRunnable implements Runnable {

    final GroupInviteTask task;

    FinishWithResultRunnable(GroupInviteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.activity.setResult(Activity.RESULT_OK);
        task.owner.activity.finish();
    }
}
