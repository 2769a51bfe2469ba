/*
 * UI-thread task that SignalMessageListener posts after a 1353 segment to finish the single call
 * activity.
 */
package com.ralnozo.yth.customserver.audio;

class HangupFinishRunnable implements Runnable {

    final SignalMessageListener owner;

    HangupFinishRunnable(SignalMessageListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
