/*
 * Runnable posted to the UI thread after the send task completes without error; it finishes the
 * send activity.
 */
package com.ralnozo.yth.group.assistant;

class FinishActivityTask implements Runnable {
    final SendMessagesTask task;

    FinishActivityTask(SendMessagesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.sendListener.activity.finish();
    }
}
