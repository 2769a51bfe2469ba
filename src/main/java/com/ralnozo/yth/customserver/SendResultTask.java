/*
 * Applies the outcome of sending a video message to that message and then redraws the detail chat.
 * A connected result sets status 3 and copies several of the result's fields into the message.
 * Otherwise status 2 is set and the result's server address becomes the message token.
 */
package com.ralnozo.yth.customserver;

import com.ralnozo.yth.push.PushSession;

class SendResultTask implements Runnable {
    final SendVideoTask task;
    private final PushSession result;
    private final ChatMessage message;

    SendResultTask(SendVideoTask task, PushSession result, ChatMessage message) {
        this.task = task;
        this.result = result;
        this.message = message;
    }

    public void run() {
        if(result.isConnected()) {
            message.setSendStatus(3);
            message.setToken(result.getUserName());
            message.setUserName(result.getDeviceId());
            message.setTimestamp(result.getLastTime());
            message.setLocationName(result.getGroupId());
        } else {
            message.setSendStatus(2);
            message.setToken(result.getServerAddress());
            // A DELETE session token also disables the message and deletes the stored entry keyed
            // by that same server address.
            if("DELETE".equals(result.getSessionToken())) {
                message.setEnabled(false);
                task.listener.detail.messageStore.deleteMessage(result.getServerAddress());
            }
        }

        task.listener.detail.notifyDataChanged();
    }
}
