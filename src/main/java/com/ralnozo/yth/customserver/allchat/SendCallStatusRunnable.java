/*
 * Sends a 0513 push from the current account with the ids from buildParticipantIds, the room id
 * and the isSendVideo flag. It runs on whatever thread starts it.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class SendCallStatusRunnable implements Runnable {
    final MultAllVideoChatActivity activity;

    SendCallStatusRunnable(MultAllVideoChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PushService.sendMessage("0513", AccountStore.getCurrent().getId(), "", "", "", this.activity.buildParticipantIds(), MultAllVideoChatActivity.roomId, this.activity.isSendVideo);
    }
}
