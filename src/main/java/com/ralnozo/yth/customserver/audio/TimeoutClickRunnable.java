/*
 * UI-thread task from CallTimeoutCounter that clicks the close button, so a timeout takes the same
 * hang-up path as a user tap, through the listener HangupButtonBinder attached.
 */
package com.ralnozo.yth.customserver.audio;

class TimeoutClickRunnable implements Runnable {

    final CallTimeoutCounter owner;

    TimeoutClickRunnable(CallTimeoutCounter counter) {
        this.owner = counter;
    }

    @Override
    public void run() {
        try {
            owner.activity.closeButton.performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
