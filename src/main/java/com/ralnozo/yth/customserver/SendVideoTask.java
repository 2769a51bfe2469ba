/*
 * Pushes a recorded video's file path as a message with code "0102" on a worker thread. In a group
 * chat it goes to the group's member ids, otherwise to the single friend id. The returned
 * PushSession is then posted to the UI thread inside a SendResultTask, together with the message.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushService;
import com.ralnozo.yth.push.PushSession;

class SendVideoTask implements Runnable {
    final VideoRecordListener listener;
    private final String videoPath;
    private final ChatMessage message;

    SendVideoTask(VideoRecordListener listener, String videoPath, ChatMessage message) {
        this.listener = listener;
        this.videoPath = videoPath;
        this.message = message;
    }

    public void run() {
        try {
            // This empty session is always replaced by one of the two sends below.
            PushSession result = new PushSession();
            if(listener.detail.isGroup) {
                result = PushService.sendMessage("0102", String.valueOf(listener.detail.myUserId), String.valueOf(listener.detail.friendId), videoPath, "", listener.detail.group.getMemberIds());
            } else {
                result = PushService.sendMessage("0102", String.valueOf(listener.detail.myUserId), String.valueOf(listener.detail.friendId), videoPath, "");
            }

            listener.detail.runOnUiThread(new SendResultTask(this, result, message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
