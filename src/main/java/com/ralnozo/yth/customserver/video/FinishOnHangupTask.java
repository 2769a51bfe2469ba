/*
 * PushSignalListener posts this after a 1313 record to finish the video chat activity on the UI
 * thread.
 */
package com.ralnozo.yth.customserver.video;

class FinishOnHangupTask implements Runnable {
    final PushSignalListener listener;

    FinishOnHangupTask(PushSignalListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.finish();
    }
}
