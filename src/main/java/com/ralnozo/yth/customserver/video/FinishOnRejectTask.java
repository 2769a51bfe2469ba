/*
 * PushSignalListener posts this after a 1312 record to finish the video chat activity on the UI
 * thread.
 */
package com.ralnozo.yth.customserver.video;

class FinishOnRejectTask implements Runnable {
    final PushSignalListener listener;

    FinishOnRejectTask(PushSignalListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.finish();
    }
}
