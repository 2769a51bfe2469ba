/*
 * Sends signal 0310 through CallLogger from the current account to activity.toUserId, but only
 * when allPeersReady returns true. Any exception is printed and swallowed.
 */
package com.ralnozo.yth.customserver.video;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.customserver.CallLogger;

// 条件满足时发送0310信令
class CallTimeoutTask implements Runnable {
    final SingleVidoeChatActivity activity;

    CallTimeoutTask(SingleVidoeChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.allPeersReady()) {
                CallLogger.sendCallSignal(10, "0310", AccountStore.getCurrent().getId(), activity.toUserId, activity, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
