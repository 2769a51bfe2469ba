/*
 * CallSignalListener posts this after a 1313 record to finish its request activity on the UI
 * thread.
 */
package com.ralnozo.yth.customserver.video;

class FinishActivityTask implements Runnable {
    final CallSignalListener listener;

    FinishActivityTask(CallSignalListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.finish();
    }
}
