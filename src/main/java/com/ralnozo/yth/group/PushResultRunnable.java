/*
 * UI-thread step that writes the outcome of the rename notice's push send onto its chat message. A
 * connected session sets send status 3 and copies a token, user name and timestamp from the
 * session. Otherwise, status 2 is set, and a session token of DELETE also disables the message and
 * deletes it from the information screen's message store by the session's server address.
 */
package com.ralnozo.yth.group;

import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.push.PushSession;

class PushResultRunnable implements Runnable {
    final GroupNameEditTask owner;
    private final PushSession pushResult;
    private final ChatMessage task;

    PushResultRunnable(GroupNameEditTask groupNameEditTask, PushSession pushResult, ChatMessage task) {
        owner = groupNameEditTask;
        this.pushResult = pushResult;
        this.task = task;
    }

    @Override
    public void run() {
        if (pushResult.isConnected()) {
            task.setSendStatus(3);
            task.setToken(pushResult.getUserName());
            task.setUserName(pushResult.getDeviceId());
            task.setTimestamp(pushResult.getLastTime());
        } else {
            task.setSendStatus(2);
            task.setToken(pushResult.getServerAddress());
            if ("DELETE".equals(pushResult.getSessionToken())) {
                task.setEnabled(false);
                owner.owner.messageStore.deleteMessage(pushResult.getServerAddress());
            }
        }
    }
}
