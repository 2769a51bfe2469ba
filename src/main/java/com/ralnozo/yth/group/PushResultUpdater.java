/*
 * Applies the announcement push result to its ChatMessage on the UI thread. A connected session
 * sets send status 3 and copies the session's user name, device id and last time into token,
 * userName and timestamp.
 */
package com.ralnozo.yth.group;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.push.PushSession;

class PushResultUpdater implements Runnable {

    final GroupInviteTask task;
    private final PushSession pushResult;
    private final ChatMessage message;

    PushResultUpdater(GroupInviteTask task, PushSession pushResult,
                      ChatMessage message) {
        this.task = task;
        this.pushResult = pushResult;
        this.message = message;
    }

    @Override
    public void run() {
        if (pushResult.isConnected()) {
            message.setSendStatus(3);
            message.setToken(pushResult.getUserName());
            message.setUserName(pushResult.getDeviceId());
            message.setTimestamp(pushResult.getLastTime());
        } else {
            // Otherwise the status is 2 and the server address becomes the token; a session token
            // of "DELETE" also disables the message and deletes it through serverSaver by that
            // address.
            message.setSendStatus(2);
            message.setToken(pushResult.getServerAddress());

            if ("DELETE".equals(pushResult.getSessionToken())) {
                message.setEnabled(false);
                task.owner.activity.serverSaver.deleteMessage(pushResult
                        .getServerAddress());
            }
        }
    }
}
