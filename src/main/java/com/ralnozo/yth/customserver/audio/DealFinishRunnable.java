/*
 * UI-thread task posted by DealRequestSignalListener that finishes the deal request activity.
 */
package com.ralnozo.yth.customserver.audio;

class DealFinishRunnable implements Runnable {

    final DealRequestSignalListener owner;

    DealFinishRunnable(DealRequestSignalListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.activity.finish();
    }
}
