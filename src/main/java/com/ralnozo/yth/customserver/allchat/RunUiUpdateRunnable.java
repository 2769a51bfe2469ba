/*
 * Calls startPublishing on the video chat activity, on whatever thread runs it.
 */
package com.ralnozo.yth.customserver.allchat;

class RunUiUpdateRunnable implements Runnable {
    final MultAllVideoChatActivity activity;

    RunUiUpdateRunnable(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startPublishing();
    }
}
