/*
 * Runnable that sends a 0453 push for the multi-party call from the current account, carrying
 * multId, the joined participant ids and the static roomId, with the other two fields empty.
 */
package com.ralnozo.yth.customserver.audio;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class ReportMultiStatusTask implements Runnable {

    final MultAudioChatActivity activity;

    ReportMultiStatusTask(MultAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        PushService.sendMessage("0453",
                AccountStore.getCurrent().getId(), "", activity.multId,
                "", activity.joinParticipantIds(), MultAudioChatActivity.roomId);
    }
}
