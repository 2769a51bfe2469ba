/*
 * Holds the video chat activity; running it does nothing.
 */
package com.ralnozo.yth.customserver.allchat;

class NoOpRunnable implements Runnable {
    final MultAllVideoChatActivity activity;

    NoOpRunnable(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
