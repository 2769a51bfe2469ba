/*
 * Sends push code 0453 from the current account to the chat's multId, with the joined participant
 * ids and the shared static room id; the end-call click listener runs it on its own thread.
 */
package com.ralnozo.yth.customserver.audio;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class CallEndNotifier implements Runnable {
    final CallEndClickListener owner;

    CallEndNotifier(CallEndClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PushService.sendMessage("0453", AccountStore.getCurrent().getId(), "", this.owner.activity.multId, "", this.owner.activity.joinParticipantIds(), MultAudioChatActivity.roomId);
    }
}
