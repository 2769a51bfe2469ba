/*
 * Simulates a tap on the local renderer, when it exists, so that its click listener runs.
 */
package com.ralnozo.yth.customserver.allchat;

class AutoClickRunnable implements Runnable {
    final MultAllVideoChatActivity activity;

    AutoClickRunnable(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.localRenderer != null) {
            this.activity.localRenderer.performClick();
        }
    }
}
