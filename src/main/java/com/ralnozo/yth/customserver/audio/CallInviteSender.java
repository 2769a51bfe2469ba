/*
 * Sends push code 0450 from the current account to the chat's multId, with the static pending
 * session id list and the room id, and prints any failure instead of throwing it.
 */
package com.ralnozo.yth.customserver.audio;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class CallInviteSender implements Runnable {
    final MultAudioChatActivity activity;

    CallInviteSender(MultAudioChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            PushService.sendMessage("0450", AccountStore.getCurrent().getId(), "", this.activity.multId, "", MultAudioChatActivity.pendingSessionId, MultAudioChatActivity.roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
