/*
 * Sends a 0513 push with the current participant ids, the room id and the video flag.
 * ParticipantLeftRunnable starts it on its own thread.
 */
package com.ralnozo.yth.customserver.allchat;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.push.PushService;

class DelayedCallStatusRunnable implements Runnable {
    final ParticipantLeftRunnable parent;

    DelayedCallStatusRunnable(ParticipantLeftRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        PushService.sendMessage("0513", AccountStore.getCurrent().getId(), "", "", "", this.parent.activity.buildParticipantIds(), MultAllVideoChatActivity.roomId, this.parent.activity.isSendVideo);
    }
}
