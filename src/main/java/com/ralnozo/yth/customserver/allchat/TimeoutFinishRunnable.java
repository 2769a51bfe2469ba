/*
 * Closes the request screen after a timeout, sets the static finishRequested flag and marks the
 * screen as finished.
 */
package com.ralnozo.yth.customserver.allchat;

class TimeoutFinishRunnable implements Runnable {
    final DealVideoTimeoutTask parent;

    TimeoutFinishRunnable(DealVideoTimeoutTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MultAllVideoChatActivity.finishRequested = true;
        parent.activity.finish();
        parent.activity.finished = true;
    }
}
