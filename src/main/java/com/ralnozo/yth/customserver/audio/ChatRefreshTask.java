/*
 * Wraps the activity's startPublisher call in a Runnable so it can be posted to a thread or
 * handler.
 */
package com.ralnozo.yth.customserver.audio;

class ChatRefreshTask implements Runnable {
    final MultAudioChatActivity activity;

    ChatRefreshTask(MultAudioChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startPublisher();
    }
}
