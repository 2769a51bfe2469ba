/*
 * Runnable that sends a 0350 call signal from the current account to peerUserId, but only when
 * allParticipantsReady returns true; otherwise it does nothing, and exceptions are only printed.
 */
package com.ralnozo.yth.customserver.audio;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.CallLogger;

class ReportStateTask implements Runnable {

    final SingleAudioChatActivity activity;

    ReportStateTask(SingleAudioChatActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        try {
            if (activity.allParticipantsReady()) {
                // The last argument is false here, unlike the 0352 and 0353 sends, which pass
                // true.
                CallLogger.sendCallSignal(11, "0350",
                        AccountStore.getCurrent().getId(),
                        activity.peerUserId, activity, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
