/*
 * UI-thread task that SignalMessageListener posts after a 1352 segment to finish the single call
 * activity.
 */
package com.ralnozo.yth.customserver.audio;

class RejectFinishRunnable implements Runnable {

    final SignalMessageListener owner;

    RejectFinishRunnable(SignalMessageListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
