/*
 * Does nothing when run; it only holds the SingleVidoeChatActivity it was built with.
 */
package com.ralnozo.yth.customserver.video;

// 无任务
class NoopTask implements Runnable {
    final SingleVidoeChatActivity activity;

    NoopTask(SingleVidoeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

    }
}
